/*
 * Drives the notice list in the main screen's right menu against the test server. A notice cached
 * in NotificationDB shows first. A JPush "received" broadcast brings in a newer notice, and a
 * pull-up then loads the older ones. A JPush "opened" broadcast starts DetailActivity on that
 * notice's page, and the server counts one more view of it.
 */
package com.quadanix;

import static com.quadanix.ReadNewsTest.ids;
import static com.quadanix.ReadNewsTest.list;
import static com.quadanix.ReadNewsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.quadanix.bean.Notification;
import com.quadanix.db.NotificationDB;
import com.quadanix.ui.DetailActivity;
import com.quadanix.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

public class NoticesTest extends AppTestBase {
	@Test
	public void rightMenuShowsCachedPushedAndOlderNoticesAndAnOpenedPush() throws Exception {
		login("lihua", "lihua2024");
		// One notice, id 4, is cached before any screen exists; it is the single row the list must
		// show before any request.
		new NotificationDB().insert(list("[{id:4,title:'校园网账号密码到期提醒',publishDate:'03-12 16:00'}]",
				Notification[].class));
		// the main screen reloads (as after a setting change): the new one starts before the old one stops
		ActivityController<MainFrameActivity> first = Robolectric.buildActivity(MainFrameActivity.class).setup().pause();
		// The second screen is set up while the first is only paused, and the first is destroyed
		// afterwards, so the surviving screen's notice fragment must keep working after the old
		// one goes.
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		first.stop().destroy();
		Fragment notices = main.getSupportFragmentManager().findFragmentById(R.id.menurightframe);
		await(() -> rows(notices).getCount() == 1);

		// a notice pushed: the list asks for the newer ones
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		// The broadcast carries only a notification id, so the second row, the newer id 5 shown
		// below, comes from the server rather than from the intent.
		await(() -> rows(notices).getCount() == 2);
		ReadNewsTest.pullUp(notices);
		await(() -> rows(notices).getCount() == 4);
		// Newest first: 5 from the push, 4 from the cache, then 3 and 1 from the pull-up.
		assertEquals(Arrays.asList(5L, 4L, 3L, 1L), ids(rows(notices)));

		// the user opens a pushed notice
		String url = server.url() + "/page/notice/5";
		// Read before the open, so the wait below expects exactly one more view.
		int views = server.views("notice", 5);
		// EXTRA_EXTRA holds JSON with the page url and the notice id.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m5")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + url + "\",\"id\":5}"));
		// A short idle before the started activity is looked up.
		idle(100);
		DetailActivity detail = started(DetailActivity.class);
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		await(() -> server.views("notice", 5) == views + 1);
	}
}
