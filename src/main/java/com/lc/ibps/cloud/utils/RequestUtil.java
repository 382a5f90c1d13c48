/*
 * Works out the client IP of an HTTP request.
 */
package com.lc.ibps.cloud.utils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class RequestUtil {
	/**
	 * 客户端IP：X-Forwarded-For的第一个地址，否则为远程地址
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String forwarded = request.getHeader("X-Forwarded-For");
		if (StringUtils.isNotBlank(forwarded)) {
			// Takes the first entry of the comma list, so "a, b" gives "a" with the spaces
			// trimmed.
			return forwarded.split(",")[0].trim();
		}
		// Used when the header is missing or blank.
		return request.getRemoteAddr();
	}
}
