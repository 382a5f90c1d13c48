/*
 * Names the client states, each holding the lowercase text that getValue returns, such as "nopass"
 * for NOPASS.
 */
package com.lc.ibps.auth.constants;

/**
 * 客户端状态
 */
public enum ClientStatus {
	PEDDING("pedding"),
	NOPASS("nopass"),
	EXPIRED("expired");

	private final String value;

	ClientStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
