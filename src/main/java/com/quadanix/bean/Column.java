package com.quadanix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news column; id -1 is the built-in latest column. subscribed is 1 when subscribed, else 0.
 */
public class Column implements Parcelable {
	private long id;
	private String name;
	private int subscribed;
	private int orderId;

	private Column(Parcel source) {
		id = source.readLong();
		name = source.readString();
		subscribed = source.readInt();
		orderId = source.readInt();
	}
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getSubscribed() {
		return subscribed;
	}
	public void setSubscribed(int subscribed) {
		this.subscribed = subscribed;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(subscribed);
		dest.writeInt(orderId);
	}
	public static final Parcelable.Creator<Column> CREATOR = new Creator<Column>() {
		@Override
		public Column[] newArray(int size) {
			return new Column[size];
		}
		@Override
		public Column createFromParcel(Parcel source) {
			return new Column(source);
		}
	};
}
