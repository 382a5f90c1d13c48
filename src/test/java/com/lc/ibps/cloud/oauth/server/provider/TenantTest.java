/*
 * Runs the tenant SMS and password-reset endpoints with tenant mode on and register mode off,
 * against users inserted straight into ibps_party_user. A tenant user's id and mobile are the same
 * random number and its account is 't' plus that mobile, and loginVo builds login requests in that
 * shape with an optional tenant id. The test also checks how getByAccount resolves one account
 * across tenants.
 */
package com.lc.ibps.cloud.oauth.server.provider;

import static org.junit.jupiter.api.Assertions.*;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.cloud.oauth.entity.LoginVo;
import com.lc.ibps.cloud.redis.utils.RedisUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * These properties apply to this class only, so Spring builds a separate context with tenant mode
 * on and register mode off.
 */
@SpringBootTest(properties = { "tenant.enabled=true", "register.enabled=false" })
class TenantTest extends ProviderHttpTest {
	@Autowired
	JdbcTemplate jdbcTemplate;

	private String tenantUser(String tenantId) {
		String mobile = newMobile();
		jdbcTemplate.update("INSERT INTO ibps_party_user (id, account, password, mobile, tenant_id) VALUES (?, ?, ?, ?, ?)",
				mobile, "t" + mobile, EncryptUtil.encryptSha256("pw"), mobile, tenantId);
		return mobile;
	}

	private LoginVo loginVo(String mobile, String password, String tenantId) {
		LoginVo vo = new LoginVo();
		vo.setUsername("t" + mobile);
		vo.setPassword(password);
		vo.setTenantId(tenantId);
		return vo;
	}

	@Test
	void tenantMode() throws Exception {
		assertEquals(true, get("openTenant").get("data"));

		String mobile = tenantUser("t1");
		// Sign-up codes are refused for a mobile that already belongs to a tenant user, and reset
		// codes for one that does not.
		assertRefused(get("sendSmsTenant?forget=false&mobile=" + mobile));
		assertNull(code(mobile));
		String other = newMobile();
		assertRefused(get("sendSmsTenant?forget=true&mobile=" + other));
		assertNull(code(other));
		assertEquals("验证码已发送", get("sendSmsTenant?forget=true&mobile=" + mobile).get("message"));
		assertTrue(code(mobile).matches("\\d{6}"));

		assertRefused(post("resetPasswdTenant", mobile, "new", "wrong"));
		// A code sent to one mobile cannot reset another mobile's password.
		assertRefused(post("resetPasswdTenant", other, "new", code(mobile)));
		assertEquals(200, post("resetPasswdTenant", mobile, "new", code(mobile)).get("state"));
		// After the reset, the new password signs in under tenant t1 and returns the user whose id
		// is the mobile.
		assertEquals(mobile, provider.login0(loginVo(mobile, "new", "t1")).getId());

		// With the same account under t1 and t2, tenant id t2 selects the t2 row; a user with no
		// tenant is still found when t1 is given.
		jdbcTemplate.update("INSERT INTO ibps_party_user (id, account, tenant_id) VALUES (?, ?, 't2')", "x" + mobile, "t" + mobile);
		assertEquals("x" + mobile, provider.getByAccount(loginVo(mobile, null, "t2"), false).getId());
		String plain = tenantUser(null);
		assertEquals(plain, provider.getByAccount(loginVo(plain, null, "t1"), false).getId());
	}
}
