/*
 * Exercises the registration endpoints end to end: sending SMS codes, registering, reading a
 * registration, and resetting and changing passwords. registered() performs a full
 * send-code-then-register round and returns the new mobile for tests that need an existing
 * account. Each test checks both the HTTP result and the stored state, reading registration rows
 * through the provider's repository, where passwords are kept as SHA-256 hashes of the plain text.
 */
package com.lc.ibps.cloud.oauth.server.provider;

import static org.junit.jupiter.api.Assertions.*;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.cloud.redis.utils.RedisUtil;
import com.lc.ibps.register.constants.RegDBConstants;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class RegisterProviderTest extends ProviderHttpTest {
	String registered(String passWd) throws Exception {
		String mobile = newMobile();
		// forget=false requests a sign-up code, and the code is then read back from Redis to
		// complete registration.
		assertEquals(200, get("sendSms?forget=false&mobile=" + mobile).get("state"));
		assertEquals(200, post("register", mobile, passWd, code(mobile)).get("state"));
		return mobile;
	}

	@Test
	void openAndOpenTenant() throws Exception {
		// In this profile register mode is on and tenant mode is off.
		assertEquals(true, get("open").get("data"));
		assertEquals(false, get("openTenant").get("data"));
	}

	@Test
	void sendSms() throws Exception {
		String mobile = newMobile();
		// A sign-up code is six digits kept in Redis for 180 seconds; the 170 to 180 window allows
		// for time spent in the call.
		assertEquals("验证码已发送", get("sendSms?forget=false&mobile=" + mobile).get("message"));
		assertTrue(code(mobile).matches("\\d{6}"));
		long ttl = RedisUtil.redisTemplateString.getExpire(appConfig.getRedisKey("register_mobile", mobile));
		assertTrue(ttl > 170 && ttl <= 180);

		String unregistered = newMobile();
		// forget=true, the reset flow, is refused for a mobile that never registered, and no code
		// is stored.
		assertRefused(get("sendSms?forget=true&mobile=" + unregistered));
		assertNull(code(unregistered));
		String mobile2 = registered("pw");
		// Sign-up codes are refused for a mobile that is already registered.
		assertRefused(get("sendSms?forget=false&mobile=" + mobile2));
		assertNull(code(mobile2));
	}

	@Test
	void register() throws Exception {
		String mobile = newMobile();
		get("sendSms?forget=false&mobile=" + mobile);
		// A wrong code creates nothing and, as the later success shows, leaves the stored code
		// usable.
		assertRefused(post("register", mobile, "pw", "wrong"));
		assertNull(provider.regDataRepository.getByMobile(mobile));
		assertEquals(200, post("register", mobile, "pw", code(mobile)).get("state"));
		assertEquals(EncryptUtil.encryptSha256("pw"), provider.regDataRepository.getByMobile(mobile).getPassWd());
		// A successful registration consumes the code.
		assertNull(code(mobile));

		String noCode = newMobile();
		// Any code is refused when none was sent for the mobile.
		assertRefused(post("register", noCode, "pw", "123456"));
		assertNull(provider.regDataRepository.getByMobile(noCode));
		get("sendSms?forget=true&mobile=" + mobile);
		// Even with a valid reset code, registering an existing mobile again is refused and the
		// stored password stays unchanged.
		assertRefused(post("register", mobile, "other", code(mobile)));
		assertEquals(EncryptUtil.encryptSha256("pw"), provider.regDataRepository.getByMobile(mobile).getPassWd());
	}

	@Test
	void getRegistration() throws Exception {
		String mobile = registered("pw");
		// The response data is the registration as a map that includes the mobile.
		assertEquals(mobile, ((Map<?, ?>) get("get?mobile=" + mobile).get("data")).get("mobile"));
		// With register mode off, lookups return no data and open reports false; the finally turns
		// the static flag back on for the tests that follow.
		RegDBConstants.REGISTER_ENABLED = false;
		try {
			assertNull(get("get?mobile=" + mobile).get("data"));
			assertEquals(false, get("open").get("data"));
		} finally {
			RegDBConstants.REGISTER_ENABLED = true;
		}
	}

	@Test
	void resetPasswd() throws Exception {
		String mobile = registered("pw");
		get("sendSms?forget=true&mobile=" + mobile);
		// A wrong reset code leaves the stored password as it was.
		assertRefused(post("resetPasswd", mobile, "new", "wrong"));
		assertEquals(EncryptUtil.encryptSha256("pw"), provider.regDataRepository.getByMobile(mobile).getPassWd());
		assertEquals(200, post("resetPasswd", mobile, "new", code(mobile)).get("state"));
		assertEquals(EncryptUtil.encryptSha256("new"), provider.regDataRepository.getByMobile(mobile).getPassWd());
	}

	/**
	 * Builds the changePassword JSON for a single user id; values are inserted unescaped.
	 */
	Map<?, ?> changePassword(String id, String primitive, String newPassword, String repeat) throws Exception {
		String json = String.format("{\"userIds\":[\"%s\"],\"primitivePassword\":\"%s\",\"newPassword\":\"%s\",\"repeatPassword\":\"%s\"}", id, primitive, newPassword, repeat);
		return call(MockMvcRequestBuilders.post("/register/changePassword").contentType(MediaType.APPLICATION_JSON).content(json));
	}

	@Test
	void changePassword() throws Exception {
		String id = provider.regDataRepository.getByMobile(registered("pw")).getId();
		// Refused when the old password is wrong, the repeat does not match, or the new password
		// equals the old one, and the stored hash stays that of 'pw'.
		assertRefused(changePassword(id, "wrong", "new", "new"));
		assertRefused(changePassword(id, "pw", "new", "other"));
		assertRefused(changePassword(id, "pw", "pw", "pw"));
		assertEquals(EncryptUtil.encryptSha256("pw"), provider.regDataRepository.get(id).getPassWd());
		assertEquals(200, changePassword(id, "pw", "new", "new").get("state"));
		assertEquals(EncryptUtil.encryptSha256("new"), provider.regDataRepository.get(id).getPassWd());
	}
}
