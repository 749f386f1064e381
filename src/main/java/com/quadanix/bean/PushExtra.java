package com.quadanix.bean;

/**
 * The extra of a pushed notice: the notice's address and id.
 */
public class PushExtra {
	private String url;
	private long id;

	public String getUrl() {
		return url;
	}
	public long getId() {
		return id;
	}
}
