/*
 * Message-only BaseException the client checks expect when a client's status is nopass.
 */
package com.lc.ibps.cloud.oauth.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class NopassException extends BaseException {
	public NopassException(String message) {
		super(message);
	}
}
