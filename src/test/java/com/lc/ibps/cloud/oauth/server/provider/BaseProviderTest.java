/*
 * Integration tests that drive RegisterProvider directly inside a full Spring context, against the
 * test profile's database and Redis. Rows are inserted with JdbcTemplate under random ids or
 * accounts so repeated runs rarely collide, and each test then asserts which result or exception
 * the provider yields. Several tests change shared state, namely the static
 * RegDBConstants.REGISTER_ENABLED flag and the UserLimitConfig bean, and restore() resets both
 * after every test so each test starts with register mode on, the limit enabled, five retries and
 * time mode.
 */
package com.lc.ibps.cloud.oauth.server.provider;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.RandomUtil;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.cloud.identifier.config.IdConfig;
import com.lc.ibps.cloud.oauth.entity.LoginVo;
import com.lc.ibps.cloud.oauth.exception.*;
import com.lc.ibps.cloud.oauth.server.config.UserLimitConfig;
import com.lc.ibps.cloud.redis.utils.RedisUtil;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.register.constants.RegDBConstants;
import com.lc.ibps.register.persistence.entity.RegDataPo;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest
@ActiveProfiles("test")
class BaseProviderTest {
	@Autowired
	RegisterProvider provider;
	@Autowired
	JdbcTemplate jdbcTemplate;
	/**
	 * A shared singleton, so retry, mode and enabled values set in one test persist until
	 * restore() runs.
	 */
	@Autowired
	UserLimitConfig limit;
	@Autowired
	IdConfig idConfig;

	@AfterEach
	void restore() {
		// REGISTER_ENABLED is static, so without this reset a value set by one test would outlive
		// it.
		RegDBConstants.REGISTER_ENABLED = true;
		limit.setEnabled(true);
		limit.setRetry(5);
		limit.setMode("time");
	}

	/**
	 * Inserts a client row whose second column is the fixed value 's', which the checks below pass
	 * as the matching value; expireDays sets the expiry relative to now, so a negative count means
	 * already expired.
	 */
	private String client(String status, int expireDays, String scope, String grantTypes) {
		String id = "c" + RandomUtil.randomNumbers(8);
		jdbcTemplate.update("INSERT INTO ibps_auth_client VALUES (?, 's', ?, ?, ?, ?)", id, DateUtils.addDays(new Date(), expireDays), status, scope, grantTypes);
		return id;
	}

	@Test
	void clientChecks() {
		String good = client("pass", 1, "all", "password,refresh_token");
		// A passing client with scope 'all' accepts scope 'all' and grant type 'password', and
		// each check returns that client's own record.
		assertEquals(good, provider.validateScope(good, "s", "all").getClientId());
		assertEquals(good, provider.validateGrantType(good, "password").getClientId());
		// An unknown id fails even with no second argument, and a known id fails when the second
		// argument isn't 's'.
		assertThrows(BaseException.class, () -> provider.validate("unknown"));
		assertThrows(BaseException.class, () -> provider.validate(good, "wrong"));
		// An expiry one day in the past is refused even though the status is pass.
		assertThrows(BaseException.class, () -> provider.validate(client("pass", -1, "all", "password"), "s"));
		// A blank status is refused; the three named statuses below each map to their own
		// exception type.
		assertThrows(BaseException.class, () -> provider.validate(client(" ", 1, "all", "password"), "s"));
		assertThrows(PenddingException.class, () -> provider.validate(client("pedding", 1, "all", "password"), "s"));
		assertThrows(NopassException.class, () -> provider.validate(client("nopass", 1, "all", "password"), "s"));
		assertThrows(ExpiredSecretException.class, () -> provider.validate(client("expired", 1, "all", "password"), "s"));
		// Scope checks fail for an unknown scope, a client with no stored scope, and a client
		// whose scope 'read' does not cover 'write'.
		assertThrows(BaseException.class, () -> provider.validateScope(good, "s", "unknown"));
		assertThrows(BaseException.class, () -> provider.validateScope(client("pass", 1, null, "password"), "all"));
		assertThrows(BaseException.class, () -> provider.validateScope(client("pass", 1, "read", "password"), "s", "write"));
		// Grant type checks fail for an unknown type, a client with no stored grant types, and
		// 'implicit', which is not in the list 'password,refresh_token'.
		assertThrows(BaseException.class, () -> provider.validateGrantType(good, "s", "unknown"));
		assertThrows(BaseException.class, () -> provider.validateGrantType(client("pass", 1, "all", null), "password"));
		assertThrows(BaseException.class, () -> provider.validateGrantType(good, "implicit"));
	}

	private LoginVo loginVo(String username, String password) {
		LoginVo vo = new LoginVo();
		vo.setUsername(username);
		vo.setPassword(password);
		return vo;
	}

	/**
	 * With register mode on, as restore() leaves it, login0 authenticates against registration
	 * rows looked up by mobile.
	 */
	@Test
	void registerModeSignIn() {
		// '137' plus eight random digits gives an 11-digit mobile unlikely to repeat across runs.
		String mobile = "137" + RandomUtil.randomNumbers(8);
		RegDataPo po = new RegDataPo();
		po.setMobile(mobile);
		po.setPassWd("pw");
		// Created straight through the repository, skipping SMS verification; login0 is then given
		// the same 'pw'.
		provider.regDataRepository.newInstance(po).create();
		// A successful sign-in returns the registration's own id.
		assertEquals(po.getId(), provider.login0(loginVo(mobile, "pw")).getId());
		RegDataPo stored = provider.regDataRepository.getByMobile(mobile);
		// After one sign-in the stored login counter reads 1 and the last login time is set.
		assertEquals(1L, stored.getLoginTimes());
		assertNotNull(stored.getLastLoginTime());
		// A well-formed but unregistered mobile raises UnknownAccountException; for a username
		// that is not a mobile any BaseException satisfies the check.
		assertThrows(UnknownAccountException.class, () -> provider.login0(loginVo("137" + RandomUtil.randomNumbers(8), "pw")));
		assertThrows(BaseException.class, () -> provider.login0(loginVo("not-a-mobile", "pw")));
	}

	/**
	 * Inserts a user whose id and account are both 'u' plus ten random digits, with the SHA-256
	 * hash of 'pw' as password, 'check' as data_check, and the given status and update time, where
	 * null stores NULL.
	 */
	private String user(String status, Date updateTime) {
		String account = "u" + RandomUtil.randomNumbers(10);
		jdbcTemplate.update("INSERT INTO ibps_party_user (id, account, password, data_check, status, update_time) VALUES (?, ?, ?, 'check', ?, ?)",
				account, account, EncryptUtil.encryptSha256("pw"), status, updateTime);
		return account;
	}

	@Test
	void userModeStatuses() {
		// With register mode off, login0 checks accounts in ibps_party_user instead of
		// registration rows.
		RegDBConstants.REGISTER_ENABLED = false;
		// Only actived signs in; disabled shares ExpiredAccountException with expired, and deleted
		// is reported as an unknown account.
		assertNotNull(provider.login0(loginVo(user("actived", null), "pw")));
		assertThrows(InactiveException.class, () -> provider.login0(loginVo(user("inactive", null), "pw")));
		assertThrows(LockedAccountException.class, () -> provider.login0(loginVo(user("locked", null), "pw")));
		assertThrows(ExpiredAccountException.class, () -> provider.login0(loginVo(user("expired", null), "pw")));
		assertThrows(ExpiredAccountException.class, () -> provider.login0(loginVo(user("disabled", null), "pw")));
		assertThrows(UnknownAccountException.class, () -> provider.login0(loginVo(user("deleted", null), "pw")));
	}

	@Test
	void wrongPasswordCountsCaptchaAndLocks() {
		RegDBConstants.REGISTER_ENABLED = false;
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		String account = user("actived", null);
		// Redis key holding this account's wrong-password count.
		String retryKey = provider.appConfig.getRedisKey("login.retry", account);
		// With the default five retries, the first two failures are plain wrong-password errors.
		assertThrows(IncorrectCredentialsException.class, () -> provider.login0(loginVo(account, "bad")));
		assertThrows(IncorrectCredentialsException.class, () -> provider.login0(loginVo(account, "bad")));
		// Clears the captcha flag for this address so the third attempt starts without one left by
		// earlier runs.
		RedisUtil.redisTemplateString.delete(provider.appConfig.getRedisKey("login.captcha", "127.0.0.1"));
		assertThrows(ManyIncorrectCredentialsException.class, () -> provider.login0(loginVo(account, "bad")));
		assertEquals("Y", RedisUtil.redisTemplateString.opsForValue().get(provider.appConfig.getRedisKey("login.captcha", "127.0.0.1")));
		// The retry counter expires within one day, 86400 seconds.
		long ttl = RedisUtil.redisTemplateString.getExpire(retryKey);
		assertTrue(ttl > 0 && ttl <= 86400);
		// The fourth failure still asks for a captcha; the fifth reaches the limit of 5 and raises
		// ExcessiveAttemptsException.
		assertThrows(ManyIncorrectCredentialsException.class, () -> provider.login0(loginVo(account, "bad")));
		assertThrows(ExcessiveAttemptsException.class, () -> provider.login0(loginVo(account, "bad")));
		// In time mode the account is now blocked, so even the correct password is refused.
		assertThrows(LockedAccountException.class, () -> provider.login0(loginVo(account, "pw")));
		// unlockByAccount lifts the block and deletes the retry counter, so the correct password
		// works again.
		provider.unlockByAccount(account);
		assertNotNull(provider.login0(loginVo(account, "pw")));
		assertFalse(RedisUtil.redisTemplateString.hasKey(retryKey));

		// With retry 1 in account mode a single wrong password exceeds the limit and the correct
		// one is then refused; after unlocking, the stored status reads actived.
		limit.setRetry(1);
		limit.setMode("account");
		assertThrows(ExcessiveAttemptsException.class, () -> provider.login0(loginVo(account, "bad")));
		assertThrows(LockedAccountException.class, () -> provider.login0(loginVo(account, "pw")));
		provider.unlockByAccount(account);
		assertEquals(UserStatus.ACTIVED.getValue(), provider.getByAccount(loginVo(account, null), false).getStatus());
		// Retry is still 1, so a plain IncorrectCredentialsException shows the limit no longer
		// applies once disabled.
		limit.setEnabled(false);
		assertThrows(IncorrectCredentialsException.class, () -> provider.login0(loginVo(account, "bad")));
	}

	@Test
	void requestSecretPolicyAndRemovePasswd() {
		RegDBConstants.REGISTER_ENABLED = false;
		// Last updated 40 days ago, which only matters once the password-age row below exists.
		String account = user("actived", DateUtils.addDays(new Date(), -40));
		// The test profile accepts 'test-secret' for this account although the stored hash is of
		// 'pw', while an empty password is refused.
		assertNotNull(provider.login0(loginVo(account, "test-secret")));
		assertThrows(IncorrectCredentialsException.class, () -> provider.login0(loginVo(account, "")));
		// Passing true strips password and data_check from the returned user.
		PartyUserPo user = provider.getByAccount(loginVo(account, null), true);
		assertNull(user.getPassword());
		assertNull(user.getDataCheck());
		// With a 'default' row holding 30, the 40-day-old password is refused as expired; the
		// finally removes the row so other tests sign in unaffected.
		jdbcTemplate.update("INSERT INTO ibps_user_security VALUES ('default', 30)");
		try {
			assertThrows(ExpiredCredentialsException.class, () -> provider.login0(loginVo(account, "pw")));
		} finally {
			jdbcTemplate.update("DELETE FROM ibps_user_security");
		}
	}

	@Test
	void idsDatesAndCacheKeys() {
		// With the uuid id type, ids are 32 lowercase hex characters, a UUID without dashes.
		assertTrue(provider.uuid().matches("[0-9a-f]{32}"));
		// SnowFlake gives all-digit ids; the finally puts uuid back because IdConfig is a shared
		// bean.
		ReflectionTestUtils.setField(idConfig, "type", "SnowFlake");
		try {
			assertTrue(provider.uuid().matches("\\d+"));
		} finally {
			ReflectionTestUtils.setField(idConfig, "type", "uuid");
		}
		// Adding 30 seconds before dividing rounds the remaining milliseconds to the nearest
		// minute, absorbing time spent since the date was computed; for a 30-minute lock with
		// 1799900 ms left, (1799900 + 30000) / 60000 = 30.
		long minutes = (provider.getExpriedDate().getTime() - System.currentTimeMillis() + 30000) / 60000;
		assertEquals(limit.getTime(), minutes);

		String list = provider.appConfig.getRedisKey("keys", RandomUtil.randomNumbers(8));
		// Only '.a' exists beforehand, yet cleanAndCacheKeys records both given keys in the list
		// in order.
		RedisUtil.redisTemplateString.opsForValue().set(list + ".a", "1");
		provider.cleanAndCacheKeys(list, list + ".a", list + ".b");
		assertEquals(List.of(list + ".a", list + ".b"), RedisUtil.redisTemplateString.opsForList().range(list, 0, -1));
		// The list expires no later than tokenConfig's remind value.
		long ttl = RedisUtil.redisTemplateString.getExpire(list);
		assertTrue(ttl > 0 && ttl <= provider.tokenConfig.getRemind());
		// cleanCacheKeys deletes each key named in the list and then the list itself.
		provider.cleanCacheKeys(list);
		assertFalse(RedisUtil.redisTemplateString.hasKey(list + ".a"));
		assertFalse(RedisUtil.redisTemplateString.hasKey(list));
	}
}
