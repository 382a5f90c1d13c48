/*
 * Reads the default password policy from table ibps_user_security.
 */
package com.lc.ibps.org.auth.repository;

import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class UserSecurityRepository {
	private final JdbcTemplate jdbcTemplate;

	public UserSecurityRepository(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 默认密码策略，没有时返回null
	 */
	public UserSecurityPo getDefaultUserSecurity() {
		// Reads every row and keeps the first one returned; with no ORDER BY the database decides
		// that order, and an empty table gives null.
		return jdbcTemplate.query("SELECT * FROM ibps_user_security", new BeanPropertyRowMapper<>(UserSecurityPo.class))
				.stream().findFirst().orElse(null);
	}
}
