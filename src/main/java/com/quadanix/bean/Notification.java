package com.quadanix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notice of the right menu; a pushed notice carries only its id and url.
 */
public class Notification implements Parcelable {
	private long id;
	private String title;
	private String orgName;
	private String publishDate;
	private String logoPath;
	private String url;
	private boolean read;

	public Notification() {
	}
	private Notification(Parcel source) {
		id = source.readLong();
		title = source.readString();
		orgName = source.readString();
		publishDate = source.readString();
		logoPath = source.readString();
		url = source.readString();
		read = source.readInt() == 1;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isRead() {
		return read;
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
		dest.writeInt(read ? 1 : 0);
	}
	public static final Parcelable.Creator<Notification> CREATOR = new Creator<Notification>() {
		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
		@Override
		public Notification createFromParcel(Parcel source) {
			return new Notification(source);
		}
	};
}
