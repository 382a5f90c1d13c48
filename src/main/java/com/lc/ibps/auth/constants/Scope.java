/*
 * Lists the accepted scope strings "read", "write" and "all".
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;

/**
 * 作用域
 */
public enum Scope {
	READ("read"),
	WRITE("write"),
	ALL("all");

	private final String value;

	Scope(String value) {
		this.value = value;
	}

	/**
	 * Requires an exact, case-sensitive match against the three values, so "READ" or null returns
	 * false.
	 */
	public static boolean isValid(String value) {
		return Arrays.stream(values()).anyMatch(item -> item.value.equals(value));
	}
}
