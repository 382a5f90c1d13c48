/*
 * Wraps a RegDataPo together with the JDBC and id services it needs to write itself to
 * ibps_reg_data: an insert on registration, a login statistics update, and a password change.
 * create and updatePasswd hash the password in place on the po, so after either call the po holds
 * the digest, not plain text.
 */
package com.lc.ibps.register.domain;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.cloud.identifier.IdGenerator;
import com.lc.ibps.register.persistence.entity.RegDataPo;

import java.util.Date;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 注册信息领域对象
 */
public class RegData {
	private final RegDataPo po;
	private final JdbcTemplate jdbcTemplate;
	private final IdGenerator idGenerator;

	public RegData(RegDataPo po, JdbcTemplate jdbcTemplate, IdGenerator idGenerator) {
		this.po = po;
		this.jdbcTemplate = jdbcTemplate;
		this.idGenerator = idGenerator;
	}

	/**
	 * 新增，密码保存为SHA-256
	 */
	public void create() {
		// Assigns a fresh id, replacing any id already on the po.
		po.setId(idGenerator.getId());
		// Expects plain text in passWd and replaces it with its digest.
		po.setPassWd(EncryptUtil.encryptSha256(po.getPassWd()));
		po.setCreateTime(new Date());
		// login_times starts at 0, and last_login_time and update_time are not set.
		jdbcTemplate.update("INSERT INTO ibps_reg_data (id, mobile, pass_wd, login_times, create_time) VALUES (?, ?, ?, 0, ?)",
				po.getId(), po.getMobile(), po.getPassWd(), po.getCreateTime());
	}

	/**
	 * 更新最后登录时间和登录次数
	 */
	public void update() {
		// Writes whatever lastLoginTime and loginTimes the caller has set on the po; nothing is
		// incremented here.
		jdbcTemplate.update("UPDATE ibps_reg_data SET last_login_time = ?, login_times = ? WHERE id = ?",
				po.getLastLoginTime(), po.getLoginTimes(), po.getId());
	}

	/**
	 * 修改密码，保存为SHA-256
	 */
	public void updatePasswd() {
		// Expects the new plain-text password in passWd.
		po.setPassWd(EncryptUtil.encryptSha256(po.getPassWd()));
		po.setUpdateTime(new Date());
		// Matches by id, so the po must carry the id of an existing row; the returned row count is
		// ignored, so a missing row raises no error.
		jdbcTemplate.update("UPDATE ibps_reg_data SET pass_wd = ?, update_time = ? WHERE id = ?",
				po.getPassWd(), po.getUpdateTime(), po.getId());
	}
}
