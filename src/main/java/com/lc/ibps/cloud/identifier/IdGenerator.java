/*
 * Spring bean returning Hutool's next snowflake ID as a decimal string.
 */
package com.lc.ibps.cloud.identifier;

import cn.hutool.core.util.IdUtil;

import org.springframework.stereotype.Component;

/**
 * 雪花算法ID
 */
@Component
public class IdGenerator {
	public String getId() {
		return IdUtil.getSnowflakeNextIdStr();
	}
}
