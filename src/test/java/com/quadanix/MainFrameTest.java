/*
 * Builds the main screen with Robolectric's setup(), which runs it to resumed and visible. The
 * first test clears the static isUpdate flag and logs in. It builds the screen twice and checks
 * that only the first build shows a dialog, then feeds two back presses to onKeyDown. The second
 * test builds three screen classes in turn and checks each one against
 * QuadanixApplication.activitys before and after a full teardown.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.quadanix.ui.MainFrameActivity;
import com.quadanix.ui.SearchActivity;
import com.quadanix.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The version check at start, once per process, and exit by pressing back twice; a closed
 * screen is no longer held in the list that a logout finishes.
 */
public class MainFrameTest extends AppTestBase {
	@Test
	public void checksTheVersionOnceAndExitsOnTheSecondBack() throws Exception {
		// Reset before the first screen exists, since the static flag outlives earlier tests in
		// the same process.
		QuadanixApplication.isUpdate = false;
		login("lihua", "lihua2024");
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		// A dialog only counts as the update prompt once it has the confirm button, so an earlier
		// unrelated dialog does not end the wait.
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		// The second screen is built in the same process, and after a second of idling the latest
		// dialog must still be the first one.
		Robolectric.buildActivity(MainFrameActivity.class).setup();
		idle(1000);
		assertSame(update, ShadowDialog.getLatestDialog());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same event goes straight to onKeyDown twice with no time between, so the first press
		// only shows the exit tip and the second finishes.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aClosedScreenLeavesTheActivityList() throws Exception {
		login("lihua", "lihua2024");
		for (Class<? extends Activity> screen : Arrays.asList(MainFrameActivity.class, SearchActivity.class,
				SettingActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			assertTrue(QuadanixApplication.activitys.contains(controller.get()));
			// Pause, stop and destroy in order, as the system would; the class's simple name
			// labels a failure.
			controller.pause().stop().destroy();
			assertFalse(screen.getSimpleName(), QuadanixApplication.activitys.contains(controller.get()));
		}
	}
}
