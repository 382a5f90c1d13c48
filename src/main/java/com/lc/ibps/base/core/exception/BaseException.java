/*
 * Root unchecked exception carrying only a message; the domain exceptions here extend it.
 */
package com.lc.ibps.base.core.exception;

public class BaseException extends RuntimeException {
	public BaseException(String message) {
		super(message);
	}
}
