/*
 * Carries one system notice (id, title, contents, time and a read flag) and can pass between
 * Android components as a Parcelable.
 */
package com.alnorex.project.alsrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统通知 (Home&act=notify 的 data[])。
 */
public class SystemMsg implements Parcelable {
	private int id;
	private String title;
	private String contents;
	private String time;
	private boolean is_read;

	public SystemMsg(int id, String title, String contents, String time, boolean is_read) {
		this.id = id;
		this.title = title;
		this.contents = contents;
		this.time = time;
		this.is_read = is_read;
	}

	protected SystemMsg(Parcel in) {
		id = in.readInt();
		title = in.readString();
		contents = in.readString();
		time = in.readString();
		// The read flag travels as an int, 1 for read and 0 otherwise. Any value other than 1
		// reads back as unread.
		is_read = in.readInt() == 1;
	}

	public static final Creator<SystemMsg> CREATOR = new Creator<SystemMsg>() {
		@Override
		public SystemMsg createFromParcel(Parcel in) {
			return new SystemMsg(in);
		}

		@Override
		public SystemMsg[] newArray(int size) {
			return new SystemMsg[size];
		}
	};

	public String getContents() {
		return contents;
	}

	public String getTime() {
		return time;
	}

	public boolean isIs_read() {
		return is_read;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the Parcel constructor exactly: id, title, contents,
		// time, then the flag.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(contents);
		dest.writeString(time);
		dest.writeInt(is_read ? 1 : 0);
	}
}
