/*
 * Reads registration rows from ibps_reg_data by id or by mobile, and creates RegData domain
 * objects that share this repository's JdbcTemplate and IdGenerator.
 */
package com.lc.ibps.register.repository;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.cloud.identifier.IdGenerator;
import com.lc.ibps.register.domain.RegData;
import com.lc.ibps.register.persistence.entity.RegDataPo;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class RegDataRepository {
	private final JdbcTemplate jdbcTemplate;
	private final IdGenerator idGenerator;

	public RegDataRepository(JdbcTemplate jdbcTemplate, IdGenerator idGenerator) {
		this.jdbcTemplate = jdbcTemplate;
		this.idGenerator = idGenerator;
	}

	public RegDataPo get(String id) {
		return query("id", id);
	}

	/**
	 * 根据手机号码获取，没有时返回null
	 */
	public RegDataPo getByMobile(String mobile) {
		return query("mobile", mobile);
	}

	/**
	 * 手机号码已注册时抛出异常
	 */
	public void isExist(String mobile) {
		// Throws BaseException when a row exists, so callers use it as a guard before create; it
		// returns nothing on success.
		if (getByMobile(mobile) != null) {
			throw new BaseException("该手机号码已注册");
		}
	}

	public RegData newInstance(RegDataPo po) {
		// Keeps the given po by reference, so changes RegData makes show on the caller's object.
		return new RegData(po, jdbcTemplate, idGenerator);
	}

	private RegDataPo query(String column, String value) {
		// The column name is joined into the SQL text, with the two callers passing id or mobile,
		// while the value is bound as a parameter. Returns the first row, or null if there is
		// none.
		return jdbcTemplate.query("SELECT * FROM ibps_reg_data WHERE " + column + " = ?",
				new BeanPropertyRowMapper<>(RegDataPo.class), value).stream().findFirst().orElse(null);
	}
}
