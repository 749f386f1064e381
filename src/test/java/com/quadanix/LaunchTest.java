/*
 * With a token stored, LaunchActivity first starts the column screen and then, once that screen
 * returns RESULT_OK, the main screen. The stored push tags must hold just the organisation code of
 * the account that logged in. LaunchNewsActivity, given a column update time that is already
 * stored, goes to the main screen.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quadanix.ui.ColumnActivity;
import com.quadanix.ui.LaunchActivity;
import com.quadanix.ui.LaunchNewsActivity;
import com.quadanix.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class LaunchTest extends ScreenTestBase {
	@Test
	public void withTokenTheLaunchersGoToColumnsFirstThenToTheMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		login("lihua", "lihua2024");
		Activity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup().get();
		// 2000 ms of looper time, 100 rounds, lets the launcher start its next screen.
		idle(2000);
		Intent columns = next(ColumnActivity.class);
		assertEquals(Collections.singleton("jsj2021"),
				app.getSharedPreferences("jpush", 0).getStringSet("tags", null));
		// Results are not delivered automatically under Robolectric, so the column screen's OK is
		// handed back by hand.
		shadowOf(launch).receiveResult(columns, Activity.RESULT_OK, null);
		next(MainFrameActivity.class);

		// commit writes synchronously, so the value is in place before LaunchNewsActivity is
		// built.
		app.getSharedPreferences("COLUMT_UPDATE_TIME", 0).edit()
				.putString("COLUMT_UPDATE_TIME", "2024-03-01 08:00:00").commit();
		Robolectric.buildActivity(LaunchNewsActivity.class, new Intent()).setup();
		// 2500 ms of looper time, 125 rounds.
		idle(2500);
		next(MainFrameActivity.class);
	}
}
