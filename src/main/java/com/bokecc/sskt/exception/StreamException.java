/*
 * Checked exception for stream failures, carrying only a message.
 */
package com.bokecc.sskt.exception;

/**
 * 流异常
 */
public class StreamException extends Exception {
	public StreamException(String message) {
		super(message);
	}
}
