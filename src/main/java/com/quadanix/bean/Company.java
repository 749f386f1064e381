package com.quadanix.bean;

/**
 * One row of the company info screen.
 */
public class Company {
	private String key;
	private String value;

	public Company(String key, String value) {
		this.key = key;
		this.value = value;
	}
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
}
