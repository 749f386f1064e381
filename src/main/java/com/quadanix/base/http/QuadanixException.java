package com.quadanix.base.http;

/**
 * A failure the user is told about: its message is the text shown.
 */
public class QuadanixException extends Exception {

	public QuadanixException(String message) {
		super(message);
	}
}
