/*
 * Holds the configured id generation type.
 */
package com.lc.ibps.cloud.identifier.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class IdConfig {
	/**
	 * Falls back to "uuid" when id.type is not set.
	 */
	@Value("${id.type:uuid}")
	private String type;

	public String getType() {
		return type;
	}
}
