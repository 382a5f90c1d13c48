/*
 * Carries the fields of a login request: the credentials, a client key, the tenant given by id or
 * by code, and an admin flag.
 */
package com.lc.ibps.cloud.oauth.entity;

/**
 * 登录参数
 */
public class LoginVo {
	private String username;
	private String password;
	private String clientKey;
	/**
	 * Tenant id and tenant code are separate fields, and nothing in this class makes them agree.
	 */
	private String tenantId;
	private String tenantCode;
	/**
	 * A primitive boolean, so it reads false when the request does not supply it.
	 */
	private boolean admin;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
}
