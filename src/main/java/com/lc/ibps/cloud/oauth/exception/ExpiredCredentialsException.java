/*
 * Message-only BaseException the login tests expect once a password outlives the configured
 * period.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class ExpiredCredentialsException extends BaseException {
	public ExpiredCredentialsException(String message) {
		super(message);
	}
}
