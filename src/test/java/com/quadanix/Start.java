package com.quadanix;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric from a plain main() (README: mvn -q test-compile exec:java@start).
 */
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		if (!result.wasSuccessful()) {
			System.out.println(result.getFailures());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
