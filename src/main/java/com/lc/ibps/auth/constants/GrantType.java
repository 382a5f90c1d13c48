/*
 * Lists the accepted grant type strings and checks whether a given string is one of them.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;

/**
 * 授权类型
 */
public enum GrantType {
	AUTHORIZATION_CODE("authorization_code"),
	PASSWORD("password"),
	CLIENT_CREDENTIALS("client_credentials"),
	REFRESH_TOKEN("refresh_token"),
	IMPLICIT("implicit");

	private final String value;

	GrantType(String value) {
		this.value = value;
	}

	/**
	 * Requires an exact, case-sensitive match, so "refresh_token" returns true, while "Password"
	 * or null returns false.
	 */
	public static boolean isValid(String value) {
		return Arrays.stream(values()).anyMatch(item -> item.value.equals(value));
	}
}
