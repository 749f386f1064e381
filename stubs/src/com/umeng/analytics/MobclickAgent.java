// Stand-in for the Umeng analytics client, which has no served package: it sends nothing and
// only counts the sessions (resumes) of this process.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static int sessions;

	public static void onResume(Context context) {
		sessions++;
		Log.d("MobclickAgent", "session " + sessions + ": " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "pause: " + context.getClass().getSimpleName());
	}
}
