/*
 * Provides the request secret from configuration, with a per-process random value as the fallback.
 */
package com.lc.ibps.cloud.utils;

import com.lc.ibps.base.core.util.AppUtil;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class SecrectUtil {
	/**
	 * Generated once when the class loads, so it stays the same until the JVM restarts and differs
	 * between instances.
	 */
	private static final String RANDOM_SECRET = UUID.randomUUID().toString();

	/**
	 * 请求密钥：其他系统免密码登录时使用，未配置时为随机值
	 */
	public static String getRequestSecretValue() {
		String secret = AppUtil.getProperty("request.secret");
		// A blank or absent property falls back to the random value.
		return StringUtils.isBlank(secret) ? RANDOM_SECRET : secret;
	}
}
