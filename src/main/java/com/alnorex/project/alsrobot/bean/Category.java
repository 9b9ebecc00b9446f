/*
 * A group category with an id and a title that can be handed between components as a Parcelable.
 */
package com.alnorex.project.alsrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小组分类
 */
public class Category implements Parcelable {
	private String id;
	private String title;

	public static final Creator<Category> CREATOR = new Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel source) {
			// Reading must mirror writeToParcel: title first, passed to the constructor, then id;
			// swapping the order on either side would put the title into id and the id into title.
			Category c = new Category(source.readString());
			c.setId(source.readString());
			return c;
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	public Category(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(id);
	}
}
