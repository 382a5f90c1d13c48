/*
 * Holds the token setting read from configuration.
 */
package com.lc.ibps.cloud.oauth.server.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TokenConfig {
	/**
	 * 缓存键列表的有效期（秒）
	 */
	@Value("${token.remind:7200}")
	private long remind;

	public long getRemind() {
		return remind;
	}
}
