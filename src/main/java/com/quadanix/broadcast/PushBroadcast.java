/*
 * Handles push SDK broadcasts. When a notification arrives, it rebroadcasts the app's
 * NEW_NOTIFICATION action. When the user opens a notification, it reports the open back to the SDK
 * and, if the push carries an extra JSON string, starts DetailActivity with a Notification built
 * from that string. Other actions are only logged, and every incoming bundle is dumped to the
 * debug log first.
 */
package com.quadanix.broadcast;

import static com.quadanix.common.Constants.DATA_TYPE;
import static com.quadanix.common.Constants.NEW_NOTIFICATION;
import static com.quadanix.common.Constants.TYPE_NOTIFICATION;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.quadanix.bean.Notification;
import com.quadanix.bean.PushExtra;
import com.quadanix.ui.DetailActivity;

public class PushBroadcast extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	@SuppressLint("NewApi")
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The notification id is read only for the log line, and the in-app broadcast is sent
			// with no extras.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			context.sendBroadcast(new Intent(NEW_NOTIFICATION));
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			
			//打开自定义的Activity
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			// With null as the default, a push sent without extra data opens no detail page.
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA, null);
			if (extra != null) {
				showNotification(context, extra);
			}

		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打开通知详情页
	public void showNotification(Context context, String extra) {
		// 自定义跳转通知
		Intent i = new Intent(context, DetailActivity.class);
		Notification notification = new Notification();
		
		// The extra is parsed as PushExtra JSON, and only its url and id are copied into the
		// Notification that DetailActivity receives.
		PushExtra value = new Gson().fromJson(extra, PushExtra.class);
		
		notification.setUrl(value.getUrl());
		notification.setId(value.getId());
		
		i.putExtra(DATA_TYPE, TYPE_NOTIFICATION);
		i.putExtra("data", notification);
		
		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity, and
		// Android requires the flag when starting an activity from such a context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is stored as an int, so it is read with getInt; every other key
			// is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
