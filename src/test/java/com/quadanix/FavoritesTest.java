/*
 * Drives FavoritesActivity over 25 stored messages. The list first shows 20 rows with the newest
 * on top, and scrolling to the end loads the other 5. Deleting a row through its confirm dialog
 * removes it from the list and then from the store. Tapping a row opens DetailActivity on that
 * message's url. Ids come from ReadNewsTest.ids.
 */
package com.quadanix;

import static com.quadanix.ReadNewsTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quadanix.bean.Message;
import com.quadanix.db.FavoritesDB;
import com.quadanix.ui.DetailActivity;
import com.quadanix.ui.FavoritesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FavoritesTest extends AppTestBase {
	@Test
	public void savedItemsPageDeleteAndOpen() throws Exception {
		login("lihua", "lihua2024");
		FavoritesDB favorites = new FavoritesDB();
		for (int id = 1; id <= 25; id++) {
			// %1$d reuses the id, so id 7 gives title t7 and a url ending in /page/message/7.
			favorites.insert(new Gson().fromJson(String.format("{id:%d,title:'t%1$d',publishDate:'03-01 08:00',"
					+ "url:'%s/page/message/%1$d'}", id, server.url()), Message.class));
		}
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_favorites);
		assertEquals(20, list.getCount());
		// The last stored id, 25, heads the list.
		assertEquals(25L, (long) ids(list.getAdapter()).get(0));
		// scrolling to the end loads the older ones
		list.smoothScrollToPosition(19);
		await(() -> list.getCount() == 25);
		assertEquals(1L, (long) ids(list.getAdapter()).get(24));

		// the row's delete part, then confirm
		idle(500);
		// The first child view holds the row at the first visible position, so the deleted id is
		// read from that position.
		int position = list.getFirstVisiblePosition();
		long id = ids(list.getAdapter()).get(position);
		list.getChildAt(0).findViewById(R.id.item_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals(24, list.getCount());
		assertFalse(ids(list.getAdapter()).contains(id));
		// The list drops the row at once, while the stored copy is polled until it is gone.
		await(() -> !saved(favorites, id));

		// tap a row to open it
		idle(100);
		View row = list.getChildAt(0);
		long opened = ids(list.getAdapter()).get(list.getFirstVisiblePosition());
		// The checked url is built from that row's own message id, read before the click.
		list.performItemClick(row, list.getFirstVisiblePosition(), 0);
		DetailActivity detail = started(DetailActivity.class);
		assertEquals(server.url() + "/page/message/" + opened,
				shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static boolean saved(FavoritesDB favorites, long id) {
		try {
			return favorites.findFavoritesById(id) != null;
		} catch (Exception e) {
			// Wraps the store's checked exception so the call fits a BooleanSupplier.
			throw new AssertionError(e);
		}
	}
}
