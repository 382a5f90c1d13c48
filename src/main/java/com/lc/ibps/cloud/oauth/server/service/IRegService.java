/*
 * Declares the registration HTTP endpoints under /register: open checks, lookup by mobile,
 * registration, password change and reset, and SMS sending, each returning an APIResult. The
 * openTenant, resetPasswdTenant and sendSmsTenant endpoints are the tenant versions. @ResponseBody
 * on the interface makes Spring write each result as the response body.
 */
package com.lc.ibps.cloud.oauth.server.service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.persistence.entity.RegDataPo;
import com.lc.ibps.register.vo.ChangePasswdVo;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 用户注册服务
 */
@RequestMapping("/register")
@ResponseBody
public interface IRegService {
	@GetMapping("/open")
	APIResult<Boolean> open();

	@GetMapping("/openTenant")
	APIResult<Boolean> openTenant();

	@GetMapping("/get")
	APIResult<RegDataPo> get(String mobile);

	@PostMapping("/changePassword")
	APIResult<Void> changePassword(ChangePasswdVo changePasswdVo);

	@PostMapping("/register")
	APIResult<Void> register(RegDataPo regDataPo);

	@PostMapping("/resetPasswd")
	APIResult<Void> resetPasswd(RegDataPo regDataPo);

	@PostMapping("/resetPasswdTenant")
	APIResult<Void> resetPasswdTenant(RegDataPo regDataPo);

	@GetMapping("/sendSms")
	APIResult<Void> sendSms(String mobile, boolean forget);

	@GetMapping("/sendSmsTenant")
	APIResult<Void> sendSmsTenant(String mobile, boolean forget);
}
