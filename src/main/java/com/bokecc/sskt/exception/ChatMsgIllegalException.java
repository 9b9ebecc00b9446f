/*
 * Checked exception for an illegal chat message, carrying only its text.
 */
package com.bokecc.sskt.exception;

/**
 * 聊天信息不合法异常
 */
public class ChatMsgIllegalException extends Exception {
	public ChatMsgIllegalException(String message) {
		super(message);
	}
}
