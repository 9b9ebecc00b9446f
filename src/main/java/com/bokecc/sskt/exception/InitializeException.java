/*
 * Unchecked exception for SDK service initialization failure; callers need not declare it.
 */
package com.bokecc.sskt.exception;

/**
 * sdk服务初始化异常
 */
public class InitializeException extends RuntimeException {
	public InitializeException(String message) {
		super(message);
	}
}
