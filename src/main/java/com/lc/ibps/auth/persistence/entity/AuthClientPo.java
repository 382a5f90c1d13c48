/*
 * Holds one authorization client row, filled by column-name mapping in AuthClientRepository: its
 * id, secret, expiry, status, scope and grant types.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Date;

/**
 * 授权客户端
 */
public class AuthClientPo {
	private String clientId;
	private String clientSecret;
	private Date expireTime;
	/**
	 * Kept as plain text, and nothing in this class checks it against ClientStatus.
	 */
	private String status;
	/**
	 * Scope and grant types are single raw strings, while GrantType.isValid and Scope.isValid each
	 * test one value at a time.
	 */
	private String scope;
	private String grantTypes;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getGrantTypes() {
		return grantTypes;
	}

	public void setGrantTypes(String grantTypes) {
		this.grantTypes = grantTypes;
	}
}
