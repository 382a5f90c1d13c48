/*
 * Holds one registration row of ibps_reg_data, keyed by mobile, plus a validation code taken from
 * the request.
 */
package com.lc.ibps.register.persistence.entity;

import java.util.Date;

/**
 * 注册信息
 */
public class RegDataPo {
	private String id;
	private String mobile;
	/**
	 * Plain text when it comes from a request; RegData.create and updatePasswd replace it with a
	 * SHA-256 hex digest.
	 */
	private String passWd;
	/**
	 * 验证码，只来自请求，不保存
	 */
	private String validCode;
	/**
	 * Callers set this before RegData.update writes it.
	 */
	private Date lastLoginTime;
	/**
	 * A Long, so it is null until loaded; RegData.create inserts 0 directly instead of reading it.
	 */
	private Long loginTimes;
	private Date createTime;
	private Date updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassWd() {
		return passWd;
	}

	public void setPassWd(String passWd) {
		this.passWd = passWd;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public Long getLoginTimes() {
		return loginTimes;
	}

	public void setLoginTimes(Long loginTimes) {
		this.loginTimes = loginTimes;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
