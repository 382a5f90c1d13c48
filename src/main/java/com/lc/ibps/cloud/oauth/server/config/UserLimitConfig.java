/*
 * Holds the login lockout settings bound from user.limit and checks whether an account is in a
 * timed lockout. PartyEmployeeMgrService writes the lock key using the same NO_LOGIN name through
 * AppConfig.getRedisKey, and verifyNoLogin reads it, so both must build the key the same way.
 * RedisUtil's static template has to be set before verifyNoLogin runs.
 */
package com.lc.ibps.cloud.oauth.server.config;

import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.cloud.oauth.exception.LockedAccountException;
import com.lc.ibps.cloud.redis.config.AppConfig;
import com.lc.ibps.cloud.redis.utils.RedisUtil;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 用户登录限制
 */
@Component
@ConfigurationProperties(prefix = "user.limit")
public class UserLimitConfig {
	/**
	 * The key part shared with PartyEmployeeMgrService. For the application name "auth" and the
	 * account "alice", the key is auth:login.nologin:alice.
	 */
	public static final String NO_LOGIN = "login.nologin";

	private final AppConfig appConfig;
	/**
	 * False unless user.limit.enabled is true, and this class does not read the flag itself.
	 */
	private boolean enabled;
	/**
	 * 密码错误多少次后锁定
	 */
	private int retry = 5;
	/**
	 * 锁定方式：time（限时不能登录）或account（锁定账号）
	 */
	private String mode = "time";
	/**
	 * 锁定时长（分钟）
	 */
	private int time = 30;

	public UserLimitConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	/**
	 * 限时锁定期间不能登录
	 */
	public void verifyNoLogin(String account) {
		// Checks only that the key exists, not its value, and the key's expiry set by
		// lockByAccount ends the lock. hasKey may return null, hence Boolean.TRUE.equals. Locks
		// made in account mode live in the user status column, so this check does not see them.
		if (Boolean.TRUE.equals(RedisUtil.redisTemplateString.hasKey(appConfig.getRedisKey(NO_LOGIN, account)))) {
			throw new LockedAccountException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.verifyStatus.ex.locked"));
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
