/*
 * Message-only BaseException the client checks expect when a client's status is expired.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class ExpiredSecretException extends BaseException {
	public ExpiredSecretException(String message) {
		super(message);
	}
}
