/*
 * Carries one note from a JSON object to the note comment screen, either as Bundle extras or as a
 * Parcelable. It holds the author, title, body, time, like and comment counts and avatar. The JSON
 * constructor fills the fields, and toExtras copies them under the key names that screen reads.
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.alnorex.project.alsrobot.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 一条笔记 (Home&act=getNoteList 的 data[])：作者、标题、内容、时间、赞数与评论数。
 */
public class Note implements Parcelable {
	private int id;
	private String userName;
	private String note_title;
	private String note_description;
	private String strtime;
	private String note_help_count;
	private String note_comment_count;
	private String userface;

	public Note(JSONObject data) {
		id = data.optInt("id");
		// The author may arrive as username or as uname. username wins when both are present, and
		// if neither exists the name is an empty string.
		userName = data.has("username") ? data.optString("username") : data.optString("uname");
		note_title = data.optString("note_title");
		note_description = data.optString("note_description");
		strtime = data.optString("strtime");
		// Both counts default to "0" when the key is absent, so the screen always shows a number.
		note_help_count = data.optString("note_help_count", "0");
		note_comment_count = data.optString("note_comment_count", "0");
		userface = data.optString("userface");
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one method without
	 * the other would shift every later value into the wrong field.
	 */
	private Note(Parcel in) {
		id = in.readInt();
		userName = in.readString();
		note_title = in.readString();
		note_description = in.readString();
		strtime = in.readString();
		note_help_count = in.readString();
		note_comment_count = in.readString();
		userface = in.readString();
	}

	public String getNote_title() {
		return note_title;
	}

	/** 笔记评论页 (NoteCommentActivity) 读取的 extras */
	public Bundle toExtras() {
		Bundle bundle = new Bundle();
		bundle.putString("userName", userName);
		bundle.putInt("id", id);
		bundle.putString("noteTitle", note_title);
		bundle.putString("noteDescription", note_description);
		bundle.putString("strtime", strtime);
		// The like count travels under the key zan, not under its field name, so the reading
		// screen must use that key.
		bundle.putString("zan", note_help_count);
		bundle.putString("noteCommentCount", note_comment_count);
		bundle.putString("userFace", userface);
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(userName);
		dest.writeString(note_title);
		dest.writeString(note_description);
		dest.writeString(strtime);
		dest.writeString(note_help_count);
		dest.writeString(note_comment_count);
		dest.writeString(userface);
	}

	public static final Creator<Note> CREATOR = new Creator<Note>() {
		@Override
		public Note createFromParcel(Parcel in) {
			return new Note(in);
		}

		@Override
		public Note[] newArray(int size) {
			return new Note[size];
		}
	};
}
