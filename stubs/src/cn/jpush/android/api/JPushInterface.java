// Stand-in for the JPush push-service client, which has no served package: it keeps the
// device's push state locally (stopped or not, its tags, the opened messages) in
// SharedPreferences and talks to no server. Notifications reach the app as the broadcasts named
// by ACTION_NOTIFICATION_RECEIVED and ACTION_NOTIFICATION_OPENED with the EXTRA_* keys.
package cn.jpush.android.api;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_ID = "notification_id";
	public static final String EXTRA_MSG_ID = "msg_id";
	public static final String EXTRA_EXTRA = "extra";

	private static final String TAG = "JPushInterface";
	private static final String STOPPED = "stopped";
	private static final String TAGS = "tags";
	private static final String OPENED = "opened";
	private static boolean debug;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context) {
		log("init, stopped: " + isPushStopped(context));
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(STOPPED, true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(STOPPED, false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(STOPPED, false);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		Set<String> kept = new LinkedHashSet<String>(tags);
		prefs(context).edit().putStringSet(TAGS, kept).commit();
		log("tags set: " + kept);
		if (callback != null) {
			// The callback runs at once, on the caller's thread, always with code 0 and every
			// given tag kept, whereas JPush answers later, once its server replies, and can report
			// an error code.
			callback.gotResult(0, null, kept);
		}
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		Set<String> opened = new HashSet<String>(prefs(context).getStringSet(OPENED,
				new HashSet<String>()));
		opened.add(String.valueOf(msgId));
		prefs(context).edit().putStringSet(OPENED, opened).commit();
		log("notification opened: " + msgId);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	private static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}
