/*
 * Message-only BaseException the login tests expect once the retry limit is reached.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class ExcessiveAttemptsException extends BaseException {
	public ExcessiveAttemptsException(String message) {
		super(message);
	}
}
