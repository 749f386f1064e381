/*
 * Starts LaunchActivity with no stored token, idles for two seconds, then expects LoginActivity to
 * have been started.
 */
package com.quadanix;

import android.content.Intent;

import com.quadanix.ui.LaunchActivity;
import com.quadanix.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartUpTest extends AppTestBase {
	@Test
	public void withoutTokenTheLauncherFadesToLogin() throws Exception {
		Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup();
		idle(2000);
		started(LoginActivity.class);
	}
}
