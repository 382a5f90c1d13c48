package com.lc.ibps.api.org.service;

/**
 * 员工管理服务
 */
public interface IPartyEmployeeMgrService {
	/**
	 * 锁定账号
	 *
	 * @param mode
	 *            time：time分钟内不能登录；account：用户状态置为锁定
	 * @param time
	 *            锁定时长（分钟）
	 */
	void lockByAccount(String account, String mode, int time);

	/**
	 * 解锁账号（两种锁定都解除）
	 */
	void unlockByAccount(String account);
}
