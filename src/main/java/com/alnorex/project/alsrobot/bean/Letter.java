/*
 * Parses one conversation from JSON and can be rebuilt from a Parcel. After JSON parsing the last
 * message is never null, empty when the JSON has none, while the other user stays null if
 * to_user_info is missing. Writing and reading the Parcel keep the same field order, with the last
 * message nested as a Parcelable and the user as a Serializable.
 */
package com.alnorex.project.alsrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 私信会话：列表项 (Message&act=index 的 data[])，可在组件间以 Parcel 传递。
 */
public class Letter implements Parcelable {
	private String list_id;
	private String ctime;
	private String list_ctime;
	private LetterLastMessage last_message;
	private User toUserInfo;

	public Letter(JSONObject data) {
		list_id = data.optString("list_id");
		ctime = data.optString("ctime");
		list_ctime = data.optString("list_ctime");
		JSONObject last = data.optJSONObject("last_message");
		// Falling back to an empty LetterLastMessage keeps getLast_message non-null after JSON
		// parsing, even when the conversation has no message yet.
		last_message = last != null ? new LetterLastMessage(last) : new LetterLastMessage();
		JSONObject to = data.optJSONObject("to_user_info");
		if (to != null) {
			toUserInfo = new User(to);
		}
	}

	protected Letter(Parcel in) {
		list_id = in.readString();
		ctime = in.readString();
		list_ctime = in.readString();
		last_message = in.readParcelable(LetterLastMessage.class.getClassLoader());
		// readSerializable returns null when null was written, so a conversation without the other
		// user survives the Parcel round trip.
		toUserInfo = (User) in.readSerializable();
	}

	public static final Creator<Letter> CREATOR = new Creator<Letter>() {
		@Override
		public Letter createFromParcel(Parcel in) {
			return new Letter(in);
		}

		@Override
		public Letter[] newArray(int size) {
			return new Letter[size];
		}
	};

	public String getList_id() {
		return list_id;
	}

	public String getCtime() {
		return ctime;
	}

	public String getList_ctime() {
		return list_ctime;
	}

	public LetterLastMessage getLast_message() {
		return last_message;
	}

	public User getToUserInfo() {
		return toUserInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(list_id);
		dest.writeString(ctime);
		dest.writeString(list_ctime);
		dest.writeParcelable(last_message, flags);
		dest.writeSerializable(toUserInfo);
	}
}
