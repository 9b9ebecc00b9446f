/*
 * Carries the last message of a private-letter thread: the sender's uid, the text and the sender's
 * User, parsed from JSON and passed between Android components as a Parcelable. The parcel
 * constructor reads the fields in the same order writeToParcel writes them, and equals and
 * hashCode both use only from_uid and content.
 */
package com.alnorex.project.alsrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterLastMessage implements Parcelable {
	private String from_uid;
	private String content;
	private User msgFromUser;
	

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getMsgFromUser() {
		return msgFromUser;
	}
	
	public void setMsgFromUser(User msgFromUser) {
		this.msgFromUser = msgFromUser;
	}

	public LetterLastMessage(int list_id, int from_id, int to_uid,
			String content, String user_photo, String user_name, String ctime) {

	}

	public LetterLastMessage() {

	}

	public LetterLastMessage(JSONObject data) {
		// Keys are read in order; a failure on user_info leaves from_uid and content already set
		// and msgFromUser null, and the exception is only printed.
		try {

			if (data.has("from_uid")) {
				setFrom_uid(data.getString("from_uid"));
			}
			
			if (data.has("content")) {
				setContent(data.getString("content"));
			}
			
			if (data.has("user_info")) {
				setMsgFromUser(new User(data.getJSONObject("user_info")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must read in exactly the order writeToParcel writes; the User travels as a Serializable, so
	 * User has to implement Serializable.
	 */
	protected LetterLastMessage(Parcel in) {
		from_uid = in.readString();
		content = in.readString();
		msgFromUser = (User) in.readSerializable();
	}

	public static final Creator<LetterLastMessage> CREATOR = new Creator<LetterLastMessage>() {
		@Override
		public LetterLastMessage createFromParcel(Parcel in) {
			return new LetterLastMessage(in);
		}

		@Override
		public LetterLastMessage[] newArray(int size) {
			return new LetterLastMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(from_uid);
		dest.writeString(content);
		dest.writeSerializable(msgFromUser);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LetterLastMessage other = (LetterLastMessage) obj;
		// TextUtils.equals treats two nulls as equal; the sender User is not compared.
		return TextUtils.equals(from_uid, other.from_uid) && TextUtils.equals(content, other.content);
	}

	@Override
	public int hashCode() {
		// Combines the same two fields as equals, with null counted as 0, so equal messages hash
		// alike.
		int result = from_uid == null ? 0 : from_uid.hashCode();
		return 31 * result + (content == null ? 0 : content.hashCode());
	}
}
