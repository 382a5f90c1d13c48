/*
 * Binds settings under the "user" prefix and provides the password hash used for comparisons.
 */
package com.lc.ibps.cloud.oauth.server.config;

import com.lc.ibps.base.core.encrypt.EncryptUtil;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "user")
public class UserConfig {
	/**
	 * Final and built in advance, so Spring binds user.captcha.retry into this instance through
	 * its setter.
	 */
	private final Captcha captcha = new Captcha();

	public Captcha getCaptcha() {
		return captcha;
	}

	/**
	 * 密码加密，与注册时相同（SHA-256）
	 */
	public String encrypt(String password) {
		// Uses the same hash as RegData and PartyUserRepository, so a typed password and a stored
		// one match as equal strings.
		return EncryptUtil.encryptSha256(password);
	}

	public static class Captcha {
		/**
		 * 密码错误多少次后开启验证码
		 */
		private int retry = 3;

		public int getRetry() {
			return retry;
		}

		public void setRetry(int retry) {
			this.retry = retry;
		}
	}
}
