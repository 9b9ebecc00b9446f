/*
 * Checked exception for remote API failures, carrying only a message.
 */
package com.bokecc.sskt.exception;

/**
 * 远程访问API异常
 */
public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}
}
