/*
 * Shows toasts from either a string or a string resource id, long or short, from any thread.
 * showBuffer calls show directly on the main thread. On any other thread it hands the call to
 * showUI, which posts it through the shared application handler. The overloads without a Context
 * use the application instance.
 */
package com.quadanix.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.quadanix.QuadanixApplication;

public class ToastUtil {
	public final static int SHOW_TYPE_LONG = 1;
	public final static int SHOW_TYPE_SHORT = 2;
	public static void showUI(final String msg, final int id, final int type) {
		QuadanixApplication.handler.post(new Runnable() {
			public void run() {
				show(msg, id, type);
			}
		});
	}

	public static void showBuffer(String msg, int id, int type) {
		// The main thread is detected by comparing the current thread's id with the id of the main
		// looper's thread.
		if (Thread.currentThread().getId() == Looper.getMainLooper()
				.getThread().getId()) {
			show(msg, id, type);
		} else {
			showUI(msg, id, type);
		}
	}

	public static void show(String msg, int id, int type) {
		// Any type other than SHOW_TYPE_LONG, including SHOW_TYPE_SHORT, gives a short toast; a
		// null msg falls back to the resource id.
		if (type == SHOW_TYPE_LONG) {
			if (msg == null) {
				showLong(id);
			} else {
				showLong(msg);
			}
		} else {
			if (msg == null) {
				showShort(id);
			} else {
				showShort(msg);
			}
		}
	}

	public static void showLong(int id) {
		Toast.makeText(QuadanixApplication.getInstance(), id, Toast.LENGTH_LONG)
				.show();
	}

	public static void showShort(int id) {
		Toast.makeText(QuadanixApplication.getInstance(), id, Toast.LENGTH_SHORT)
				.show();
	}

	public static void showLong(Context context, int id) {
		Toast.makeText(context, id, Toast.LENGTH_LONG).show();
	}

	public static void showShort(Context context, int id) {
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(String msg) {
		Toast.makeText(QuadanixApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
	}

	public static void showShort(String msg) {
		Toast.makeText(QuadanixApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
