/*
 * Checks the local caches' paging directly, with no screens. MessageDB, NotificationDB and
 * FavoritesDB each give a first page of twenty rows, newest first, and the older or newer rows
 * around an anchor id. Saving an older or newer page replaces part of a cache. ParseDataUtil's
 * joining of column ids is checked too. The helpers build items with consecutive ids from JSON,
 * and the expected lists of ids counting down.
 */
package com.quadanix;

import static com.quadanix.ReadNewsTest.ids;
import static com.quadanix.ReadNewsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quadanix.bean.Column;
import com.quadanix.bean.Message;
import com.quadanix.bean.Notification;
import com.quadanix.db.FavoritesDB;
import com.quadanix.db.MessageDB;
import com.quadanix.db.NotificationDB;
import com.quadanix.utils.ParseDataUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PagingRulesTest extends AppTestBase {
	@Test
	public void cachesPageByIdNewestFirstTwentyAtATime() throws Exception {
		MessageDB messages = new MessageDB();
		// Column 1 gets ids 1 to 25 and column 2 only id 26, so one column's queries must not show
		// the other's rows.
		messages.insert(1, items(1, 25, Message[].class));
		messages.insert(2, items(26, 26, Message[].class));
		// Only twenty of the twenty-five come back, 25 down to 6; with anchor 6 the five below it
		// come back, 5 down to 1.
		assertEquals(range(25, 6), ids(messages.getMessagesByColumnId(1)));
		assertEquals(range(5, 1), ids(messages.getOldMessage(1, 6)));
		// an older page replaces what the column cached below its anchor
		messages.saveOldData(1, 4, items(2, 2, Message[].class));
		// Before the save, ids 3, 2 and 1 lay below anchor 4; afterwards only 2 does.
		await(() -> ids(query(() -> messages.getOldMessage(1, 4))).equals(range(2, 2)));
		// a full page of newer ones replaces the column's cache; a shorter one is added
		messages.saveNewData(1, items(30, 49, Message[].class));
		// Ids 30 to 49 are twenty, a full page, so column 1 then holds only them and nothing older
		// than 30 remains.
		await(() -> ids(query(() -> messages.getMessagesByColumnId(1))).equals(range(49, 30)));
		assertEquals(0, messages.getOldMessage(1, 30).size());
		// Column 2 keeps its row through column 1's replacement.
		assertEquals(range(26, 26), ids(messages.getMessagesByColumnId(2)));

		NotificationDB notices = new NotificationDB();
		notices.insert(items(1, 25, Notification[].class));
		assertEquals(range(25, 6), ids(notices.getNotifications()));
		notices.saveOldData(20, items(19, 19, Notification[].class));
		// Everything below 20 is replaced by 19 alone, so the first page shrinks to seven rows, 25
		// down to 19.
		await(() -> ids(query(notices::getNotifications)).equals(range(25, 19)));

		FavoritesDB favorites = new FavoritesDB();
		for (Message message : items(1, 25, Message[].class)) {
			favorites.insert(message);
		}
		assertEquals(range(25, 6), ids(favorites.getFavoritesMessages()));
		// Anchor 6 gives the five below it; anchor 20 in getNewMessage gives the five above it, 25
		// down to 21, still newest first.
		assertEquals(range(5, 1), ids(favorites.getOldMessage(6)));
		assertEquals(range(25, 21), ids(favorites.getNewMessage(20)));
		assertNotNull(favorites.findFavoritesById(7));
		// Id 26 was never favourited, so the lookup gives null rather than throwing.
		assertNull(favorites.findFavoritesById(26));
	}

	@Test
	public void subscribedColumnsAreSentAsCommaSeparatedIds() {
		// Ids are joined by commas in list order with no trailing comma; -1 is kept like any other
		// id, and a single column gives just its id.
		assertEquals("-1,3,7", ParseDataUtil.parseArrayToString(list("[{id:-1},{id:3},{id:7}]", Column[].class)));
		assertEquals("5", ParseDataUtil.parseArrayToString(list("[{id:5}]", Column[].class)));
	}

	interface Query<T> {
		List<T> run() throws Exception;
	}

	/**
	 * Rethrows any exception as an AssertionError, so a query that declares Exception can run
	 * inside a condition lambda.
	 */
	private static <T> List<T> query(Query<T> query) {
		try {
			return query.run();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A JSON array of items with ids from to to inclusive, all with the same title and date,
	 * parsed into the bean type; items(26, 26, ...) gives one item, and from > to gives none.
	 */
	private static <T> List<T> items(int from, int to, Class<T[]> type) {
		StringBuilder json = new StringBuilder("[");
		for (int id = from; id <= to; id++) {
			json.append(id > from ? "," : "").append("{id:").append(id).append(",title:'t',publishDate:'03-01 08:00'}");
		}
		return list(json + "]", type);
	}

	/**
	 * Counts down inclusively to match newest-first order: range(5, 1) is [5, 4, 3, 2, 1], and
	 * range(2, 2) is [2].
	 */
	private static List<Long> range(long from, long to) {
		List<Long> ids = new ArrayList<Long>();
		for (long id = from; id >= to; id--) {
			ids.add(id);
		}
		return ids;
	}
}
