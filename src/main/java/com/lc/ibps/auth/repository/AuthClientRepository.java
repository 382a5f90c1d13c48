/*
 * Loads authorization clients from table ibps_auth_client through Spring's JdbcTemplate.
 */
package com.lc.ibps.auth.repository;

import com.lc.ibps.auth.persistence.entity.AuthClientPo;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AuthClientRepository {
	private final JdbcTemplate jdbcTemplate;

	public AuthClientRepository(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 根据客户端ID获取，不存在时返回null
	 */
	public AuthClientPo getByClientId(String clientId) {
		// BeanPropertyRowMapper fills AuthClientPo by matching columns such as client_id to
		// properties such as clientId. If several rows match, only the first is kept, and no match
		// gives null.
		return jdbcTemplate.query("SELECT * FROM ibps_auth_client WHERE client_id = ?",
				new BeanPropertyRowMapper<>(AuthClientPo.class), clientId).stream().findFirst().orElse(null);
	}
}
