package com.quadanix.bean;

import java.util.List;

/**
 * A list answer: the items and the server's update time.
 */
public class CommonEntity<T> {
	private String time;
	private List<T> arrs;

	public String getTime() {
		return time;
	}
	public List<T> getArrs() {
		return arrs;
	}
}
