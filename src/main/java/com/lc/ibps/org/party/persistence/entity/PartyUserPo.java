/*
 * Holds one user row of ibps_party_user, filled by column-name mapping in PartyUserRepository or
 * built from registration data by RegDataToUser.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.Date;

/**
 * 用户
 */
public class PartyUserPo {
	private String id;
	private String account;
	/**
	 * Holds the SHA-256 hex digest, not plain text.
	 */
	private String password;
	private String dataCheck;
	/**
	 * PartyEmployeeMgrService compares this with the UserStatus LOCKED and ACTIVED values in its
	 * SQL.
	 */
	private String status;
	private String mobile;
	/**
	 * PartyUserRepository treats a row whose tenant_id is not null as a tenant user.
	 */
	private String tenantId;
	private Date createTime;
	private Date updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDataCheck() {
		return dataCheck;
	}

	public void setDataCheck(String dataCheck) {
		this.dataCheck = dataCheck;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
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
