/*
 * Holds one comment the user received: the comment text, the text it replies to, its time and the
 * user who wrote it.
 */
package com.alnorex.project.alsrobot.bean;

/**
 * 我收到的评论 (Message&act=comment 的 data[])。
 */
public class OwnerComment {
	private int id;
	/** 评论内容 (info) */
	private String comment_content;
	/** 被评论的内容 (to_comment) */
	private String comment_title;
	private String ctime;
	private User comment_user;

	/**
	 * Arguments map by position: info becomes comment_content and to_comment becomes
	 * comment_title. Swapping them at a call site swaps the two texts without any error.
	 */
	public OwnerComment(int id, int uid, String info, String to_comment, String ctime,
						User comment_user, User commented_user) {
		this.id = id;
		this.comment_content = info;
		this.comment_title = to_comment;
		this.ctime = ctime;
		this.comment_user = comment_user;
	}

	public int getId() {
		return id;
	}

	public String getComment_title() {
		return comment_title;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getCtime() {
		return ctime;
	}

	public User getComment_user() {
		return comment_user;
	}
}
