/*
 * Maps each API response state to a numeric code that getCode returns, with 200 for success.
 */
package com.lc.ibps.api.base.constants;

/**
 * 接口返回状态
 */
public enum StateEnum {
	SUCCESS(200),
	ERROR_SYSTEM_AUTH(6010000),
	ERROR_SAAS_TENANT(6020000);

	private final int code;

	StateEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
