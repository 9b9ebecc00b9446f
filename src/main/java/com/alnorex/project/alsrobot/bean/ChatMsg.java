/*
 * Holds one private message whose time, text and sender name are set at construction; the avatar
 * and the side flag are filled in later through setters, so they stay null and false until set.
 */
package com.alnorex.project.alsrobot.bean;

/**
 * 私信对话中的一条消息 (Message&act=loadMessage 的 data[])。
 */
public class ChatMsg {
	private String time;
	private String content;
	private String name;
	private String head;
	/** true: 对方发来的；false: 我方发送的 */
	private boolean msgType;

	public ChatMsg(int from_uid, String time, String content, String name) {
		this.time = time;
		this.content = content;
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
