/*
 * Forwards app startup, resume and pause to the JPush SDK, and on login registers the stored
 * account's orgCode as the device's single push tag.
 */
package com.quadanix.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quadanix.QuadanixApplication;

import java.util.LinkedHashSet;
import java.util.Set;

public class JpushManager {
	public static void init(Context c) {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(c);
	}

	public static void resume(Context c) {
		JPushInterface.onResume(c);
	}

	public static void pause(Context c) {
		JPushInterface.onPause(c);
	}

	/**
	 * The tag is read through AccountManager.getAccount, so saveAccount must run first for the
	 * current orgCode to be sent.
	 */
	public static void login() {
		Set<String> tags = new LinkedHashSet<String>();
		tags.add(AccountManager.getAccount().getOrgCode());
		JPushInterface.setTags(QuadanixApplication.getInstance(), tags,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						// Only result codes 0 and 6002 are logged; any other code is dropped
						// without a log line.
						switch (code) {
						case 0:
							LogUtil.d("LaunchActivity",
									"set tag success. the tag is tags "
											+ tags.toString());
							break;
						case 6002:
							Log.i("LaunchActivity", "Failed to set tags due to timeout.please try again after 60s.");
							break;
						default:
						}
					}
				});

	}
}
