/*
 * Lists the account states a user can be in, each paired with its lowercase text form, such as
 * actived.
 */
package com.lc.ibps.api.org.constant;

/**
 * 用户状态
 */
public enum UserStatus {
	ACTIVED("actived"),
	INACTIVE("inactive"),
	LOCKED("locked"),
	EXPIRED("expired"),
	DISABLED("disabled"),
	DELETED("deleted");

	private final String value;

	UserStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
