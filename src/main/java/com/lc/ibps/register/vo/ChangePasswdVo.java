/*
 * Carries a password change request: the target user ids, the current password, and the new
 * password typed twice.
 */
package com.lc.ibps.register.vo;

/**
 * 用户修改密码对象
 */
public class ChangePasswdVo {
	/**
	 * An array, so one request can name several users.
	 */
	private String[] userIds;
	private String primitivePassword;
	private String newPassword;
	/**
	 * This class does not compare it with newPassword.
	 */
	private String repeatPassword;

	public String[] getUserIds() {
		return userIds;
	}

	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}

	public String getPrimitivePassword() {
		return primitivePassword;
	}

	public void setPrimitivePassword(String primitivePassword) {
		this.primitivePassword = primitivePassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getRepeatPassword() {
		return repeatPassword;
	}

	public void setRepeatPassword(String repeatPassword) {
		this.repeatPassword = repeatPassword;
	}
}
