/*
 * Message-only BaseException the login tests expect for unregistered or deleted accounts.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class UnknownAccountException extends BaseException {
	public UnknownAccountException(String message) {
		super(message);
	}
}
