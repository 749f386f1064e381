/*
 * Resolves the launcher activity from the manifest and builds it. For up to four screens it then
 * lets the main looper run, dumps the visible texts, optionally submits the login form, and builds
 * whichever activity was started next. Printing goes depth first from the window's decor view. The
 * walk ends early as soon as a screen starts nothing.
 */
package com.quadanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the launcher activity under QuadanixApplication, follows the screens it starts and prints
 * each one's texts. With -Dquadanix.user and -Dquadanix.password it also logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// The class comes from the launch intent, so the walk follows whichever activity the
		// manifest marks as launcher.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quadanix");
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// activity becomes null when nothing was started, which ends the loop before the limit of
		// four.
		for (int screens = 0; activity != null && screens < 4; screens++) {
			// 3000 ms gives 150 rounds of 20 ms looper time, letting delayed starts and server
			// answers run before the screen is read.
			AppTestBase.idle(3000);
			print(activity);
			String user = System.getProperty("quadanix.user");
			// The form is filled only on a screen whose class is LoginActivity and only when
			// quadanix.user is set; a missing password property becomes an empty string.
			if (user != null && activity.getClass().getSimpleName().equals("LoginActivity")) {
				((EditText) activity.findViewById(R.id.login_account)).setText(user);
				((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("quadanix.password", ""));
				activity.findViewById(R.id.login_bt).performClick();
				AppTestBase.idle(3000);
			}
			// Starts through the application context are checked first, falling back to the
			// activity's own shadow when the application reports none.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			// Each found intent is consumed here, so the same start is never followed twice.
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view ends the recursion for its whole subtree, so texts inside a gone container
		// are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
