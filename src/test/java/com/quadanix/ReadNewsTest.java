/*
 * Tests the main screen's news pager: a "latest" tab, then one tab per subscribed column. Each tab
 * is filled from the MessageDB cache and then from the server. A pull-up loads older pages, and a
 * screen reopened with no network shows the same rows from the cache. A recreated screen must not
 * leave pager pages in the activity's fragment manager. The static helpers, shared with the other
 * tests, reach into a list fragment's PullToRefreshListView for its rows, their ids and its
 * refresh listener.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadanix.bean.Column;
import com.quadanix.bean.Message;
import com.quadanix.bean.Notification;
import com.quadanix.db.ColumnDB;
import com.quadanix.db.MessageDB;
import com.quadanix.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadNewsTest extends AppTestBase {
	@Test
	public void aTabPerSubscribedColumnWithCachedNewerAndOlderNews() throws Exception {
		login("lihua", "lihua2024");
		QuadanixApplication.oldSelectColumn = null; // as in a new process
		// Columns 1 and 2 are subscribed and 3 is not, so the pager should hold three pages:
		// latest plus the two columns.
		new ColumnDB().insert(list("[{id:1,name:'校园新闻',subscribed:1,orderId:1},"
				+ "{id:2,name:'教务通知',subscribed:1,orderId:2},{id:3,name:'学术讲座',orderId:3}]", Column[].class), null);
		// One cached row for column 1, id 3, which its tab must show before any request.
		new MessageDB().insert(1, list("[{id:3,title:'图书馆恢复正常开放',publishDate:'02-27 08:15'}]", Message[].class));
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		await(() -> pager.getAdapter() != null && pager.getChildCount() == 3);
		// Position 0 is the latest tab, so column 1 sits at position 1.
		assertEquals("校园新闻", pager.getAdapter().getPageTitle(1));
		// instantiateItem is used here only to get at the fragment for each position and its list.
		Fragment latest = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
		Fragment column = (Fragment) pager.getAdapter().instantiateItem(pager, 1);

		// "latest" asks for the subscribed columns 1 and 2 (not 3: no 38)
		await(() -> rows(latest).getCount() == 20);
		assertEquals(Arrays.asList(40L, 39L, 37L, 35L), ids(rows(latest)).subList(0, 4));
		// the column's tab shows its cached row, and the newer ones once it is shown
		await(() -> ids(rows(column)).equals(Arrays.asList(3L)));
		pager.setCurrentItem(1);
		// Showing the tab puts twenty newer rows above the cached one: 21 in all, with 39 first.
		await(() -> rows(column).getCount() == 21);
		assertEquals(39L, (long) ids(rows(column)).get(0));
		// pull-up loads the older ones
		pullUp(latest);
		// The pull-up adds eleven older rows to the twenty; the last, at index 30, is id 1.
		await(() -> rows(latest).getCount() == 31);
		assertEquals(1L, (long) ids(rows(latest)).get(30));

		// opened again offline: the cached pages, newer first, then the older ones on pull-up
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the second screen can only use what the first one cached.
		shadowOf(network).setActiveNetworkInfo(null);
		ViewPager again = (ViewPager) Robolectric.buildActivity(MainFrameActivity.class).setup().get().findViewById(R.id.pager);
		await(() -> again.getAdapter() != null && again.getChildCount() == 3);
		Fragment cached = (Fragment) again.getAdapter().instantiateItem(again, 0);
		await(() -> rows(cached).getCount() == 20);
		pullUp(cached);
		// After one pull-up offline, the rows equal the online tab's 31 in the same order, so both
		// pages came from the cache.
		assertEquals(ids(rows(latest)), ids(rows(cached)));
		// pullUp left the list refreshing; the load must end that state even offline.
		assertFalse(list(cached).isRefreshing());
	}

	@Test
	public void aRecreatedScreenShowsItsOwnPages() throws Exception {
		login("lihua", "lihua2024");
		new ColumnDB().insert(list("[{id:1,name:'校园新闻',subscribed:1,orderId:1}]", Column[].class), null);
		ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		// Two pages: latest and the one subscribed column.
		await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		// recreate destroys the activity and builds a new one from its saved state, as a
		// configuration change would.
		MainFrameActivity again = controller.recreate().get();
		ViewPager pages = (ViewPager) again.findViewById(R.id.pager);
		await(() -> pages.getAdapter() != null && pages.getChildCount() == 2);
		// the pages belong to the content fragment, so none is left over in the activity
		assertNull(again.getSupportFragmentManager().findFragmentById(R.id.pager));
	}

	/**
	 * Gson's fromJson is lenient, so the unquoted names and single quotes in these tests parse;
	 * the copy into an ArrayList gives a list that can be changed.
	 */
	static <T> List<T> list(String json, Class<T[]> type) {
		return new ArrayList<T>(Arrays.asList(new Gson().fromJson(json, type)));
	}

	/** The rows of a list fragment's pull-to-refresh list. */
	static Adapter rows(Fragment fragment) {
		Adapter adapter = list(fragment).getRefreshableView().getAdapter();
		// A list with header or footer views wraps its adapter; the inner adapter is used so that
		// counts and positions leave those views out.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static List<Long> ids(Adapter rows) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < rows.getCount(); i++) {
			items.add(rows.getItem(i));
		}
		return ids(items);
	}

	static List<Long> ids(List<?> items) {
		List<Long> ids = new ArrayList<Long>();
		for (Object item : items) {
			// Every row must be a Message or a Notification; any other type fails the cast.
			ids.add(item instanceof Message ? ((Message) item).getId() : ((Notification) item).getId());
		}
		return ids;
	}

	/** What the list does when the user pulls its end up. */
	@SuppressWarnings("unchecked")
	static void pullUp(Fragment fragment) throws Exception {
		PullToRefreshListView list = list(fragment);
		// The mode is set to pull from the end before the listener runs.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list.setRefreshing(false); // the state a released pull leaves
		// The listener is read by reflection from PullToRefreshBase's private field, so it depends
		// on that field's name.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
	}

	private static PullToRefreshListView list(Fragment fragment) {
		// getView() is null until the fragment's view exists, and the view must hold a
		// PullToRefreshListView with id message_list.
		return (PullToRefreshListView) fragment.getView().findViewById(R.id.message_list);
	}
}
