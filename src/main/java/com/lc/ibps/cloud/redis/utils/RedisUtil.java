/*
 * Builds two Redis templates from the connection factory when Spring creates this bean, and
 * exposes them as static fields for static callers.
 */
package com.lc.ibps.cloud.redis.utils;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.serializer.GenericToStringSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.stereotype.Component;

/**
 * 启动时设置的Redis模板
 */
@Component
public class RedisUtil {
	/**
	 * Null until the constructor runs; UserLimitConfig and PartyEmployeeMgrService read it
	 * directly.
	 */
	public static StringRedisTemplate redisTemplateString;
	public static RedisTemplate<String, Integer> redisTemplateInteger;

	public RedisUtil(RedisConnectionFactory factory) {
		redisTemplateString = new StringRedisTemplate(factory);
		RedisTemplate<String, Integer> template = new RedisTemplate<>();
		template.setConnectionFactory(factory);
		template.setKeySerializer(RedisSerializer.string());
		// Keys are plain strings, and Integer values are stored as decimal text, so 5 is stored as
		// "5".
		template.setValueSerializer(new GenericToStringSerializer<>(Integer.class));
		// Needed because the template is built by hand rather than as a bean; this call completes
		// its setup before use.
		template.afterPropertiesSet();
		redisTemplateInteger = template;
	}
}
