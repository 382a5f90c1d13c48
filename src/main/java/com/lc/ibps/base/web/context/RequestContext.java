/*
 * Gives static access to the HTTP request bound to the current thread.
 */
package com.lc.ibps.base.web.context;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RequestContext {
	/**
	 * 当前请求
	 */
	public static HttpServletRequest getHttpServletRequest() {
		// currentRequestAttributes throws IllegalStateException on a thread with no bound request,
		// and the cast assumes a servlet request.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}
}
