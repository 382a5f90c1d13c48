/*
 * Builds cache keys prefixed with the Spring application name.
 */
package com.lc.ibps.cloud.redis.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AppConfig {
	@Value("${spring.application.name}")
	private String name;

	/**
	 * 缓存键：应用名:名称:值
	 */
	public String getRedisKey(String name, String value) {
		// For the application "auth", the name login.nologin and the value alice, the key is
		// auth:login.nologin:alice. A null value becomes the text "null".
		return this.name + ":" + name + ":" + value;
	}
}
