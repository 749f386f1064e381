package com.quadanix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item; publishDate reads "MM-dd HH:mm" and url is the page DetailActivity shows.
 */
public class Message implements Parcelable {
	private long id;
	private String title;
	private String orgName;
	private String publishDate;
	private String logoPath;
	private String url;

	private Message(Parcel source) {
		id = source.readLong();
		title = source.readString();
		orgName = source.readString();
		publishDate = source.readString();
		logoPath = source.readString();
		url = source.readString();
	}
	public long getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public String getUrl() {
		return url;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(orgName);
		dest.writeString(publishDate);
		dest.writeString(logoPath);
		dest.writeString(url);
	}
	public static final Parcelable.Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
		@Override
		public Message createFromParcel(Parcel source) {
			return new Message(source);
		}
	};
}
