/*
 * Holds a password policy row, with only its validity period in days mapped.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * 密码策略
 */
public class UserSecurityPo {
	/**
	 * 密码有效天数
	 */
	private Integer timeLimit;

	public Integer getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(Integer timeLimit) {
		this.timeLimit = timeLimit;
	}
}
