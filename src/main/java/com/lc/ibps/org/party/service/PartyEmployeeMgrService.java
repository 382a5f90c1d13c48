/*
 * Locks and unlocks accounts in one of two ways: by setting the status to LOCKED in
 * ibps_party_user, or by a timed Redis key that UserLimitConfig.verifyNoLogin checks.
 */
package com.lc.ibps.org.party.service;

import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.service.IPartyEmployeeMgrService;
import com.lc.ibps.cloud.oauth.server.config.UserLimitConfig;
import com.lc.ibps.cloud.redis.config.AppConfig;
import com.lc.ibps.cloud.redis.utils.RedisUtil;

import java.util.concurrent.TimeUnit;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class PartyEmployeeMgrService implements IPartyEmployeeMgrService {
	private final JdbcTemplate jdbcTemplate;
	private final AppConfig appConfig;

	public PartyEmployeeMgrService(JdbcTemplate jdbcTemplate, AppConfig appConfig) {
		this.jdbcTemplate = jdbcTemplate;
		this.appConfig = appConfig;
	}

	@Override
	public void lockByAccount(String account, String mode, int time) {
		// The mode is compared ignoring case, and any other value, including "time" or null, takes
		// the Redis path.
		if ("account".equalsIgnoreCase(mode)) {
			jdbcTemplate.update("UPDATE ibps_party_user SET status = ? WHERE account = ?", UserStatus.LOCKED.getValue(), account);
		} else {
			// The key expires after time minutes, so time 30 ends the lock by itself after half an
			// hour. Only the key's presence matters, and its "Y" value is never read.
			RedisUtil.redisTemplateString.opsForValue().set(appConfig.getRedisKey(UserLimitConfig.NO_LOGIN, account), "Y", time, TimeUnit.MINUTES);
		}
	}

	@Override
	public void unlockByAccount(String account) {
		// Clears both kinds of lock, so the caller does not need to know which mode locked the
		// account.
		RedisUtil.redisTemplateString.delete(appConfig.getRedisKey(UserLimitConfig.NO_LOGIN, account));
		// Changes only rows that are still LOCKED, so other statuses stay as they are.
		jdbcTemplate.update("UPDATE ibps_party_user SET status = ? WHERE account = ? AND status = ?",
				UserStatus.ACTIVED.getValue(), account, UserStatus.LOCKED.getValue());
	}
}
