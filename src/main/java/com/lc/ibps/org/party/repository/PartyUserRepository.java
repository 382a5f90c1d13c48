/*
 * Implements SpiUserService over table ibps_party_user with JdbcTemplate. It looks users up by
 * account, optionally narrowed to one tenant, and checks or updates tenant users by mobile number.
 * A user counts as a tenant user when tenant_id is not null.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.spi.SpiUserService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 用户表，租户用户为带租户的用户
 */
@Repository
public class PartyUserRepository implements SpiUserService {
	private final JdbcTemplate jdbcTemplate;

	public PartyUserRepository(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public PartyUserPo getByAccount(String account, OperatorParamter... operatorParamters) {
		// Reads only the first OperatorParamter and only its tenantId entry, so a call with no
		// parameters searches across all tenants.
		String tenantId = operatorParamters.length > 0 ? operatorParamters[0].get("tenantId") : null;
		String sql = "SELECT * FROM ibps_party_user WHERE account = ?";
		Object[] args = { account };
		// A blank tenantId counts as none, so the account alone decides, and the first matching
		// row wins.
		if (StringUtils.isNotBlank(tenantId)) {
			sql += " AND tenant_id = ?";
			args = new Object[] { account, tenantId };
		}
		return jdbcTemplate.query(sql, new BeanPropertyRowMapper<>(PartyUserPo.class), args).stream().findFirst().orElse(null);
	}

	@Override
	public boolean isTenantUser(String mobile) {
		// COUNT(*) always returns exactly one row, so queryForObject yields a number.
		Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ibps_party_user WHERE mobile = ? AND tenant_id IS NOT NULL", Integer.class, mobile);
		return count > 0;
	}

	@Override
	public void updateTenantPassword(String mobile, String password) {
		// Hashes the plain password here, so callers pass plain text. Every tenant row with this
		// mobile is changed, and rows without a tenant are left alone.
		jdbcTemplate.update("UPDATE ibps_party_user SET password = ?, update_time = ? WHERE mobile = ? AND tenant_id IS NOT NULL",
				EncryptUtil.encryptSha256(password), new Date(), mobile);
	}
}
