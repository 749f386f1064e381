/*
 * Tests of the column list. Fetching from the stub server keeps a column the user had already
 * subscribed to and stores the server's update time. The store's insert keeps subscriptions and
 * the -1 row. Opening a version-1 database upgrades it. The rows helper flattens ColumnDB contents
 * to "id:subscribed" pairs, so a single string compare checks both order and flags.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadanix.bean.Column;
import com.quadanix.db.ColumnDB;
import com.quadanix.ui.ColumnActivity;
import com.quadanix.ui.adapter.ColumnAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ColumnTest extends ScreenTestBase {
	private static List<Column> columns(String json) {
		// Gson parses leniently here, which allows the unquoted keys and single quotes used in the
		// test JSON.
		return new Gson().fromJson(json, new TypeToken<List<Column>>() {
		}.getType());
	}

	/** Each column as "id:subscribed", in the order given. */
	private static String rows(List<Column> columns) {
		StringBuilder out = new StringBuilder();
		for (Column column : columns) {
			out.append(column.getId()).append(':').append(column.getSubscribed()).append(' ');
		}
		// trim removes the trailing space; an empty list gives an empty string.
		return out.toString().trim();
	}

	private static SharedPreferences updateTime() {
		// Mode 0 is MODE_PRIVATE; the file and the key have the same name.
		return RuntimeEnvironment.getApplication().getSharedPreferences("COLUMT_UPDATE_TIME", 0);
	}

	@Test
	public void columnsAreFetchedKeepingEarlierSubscriptionsAndTicked() throws Exception {
		login("lihua", "lihua2024");
		ColumnDB db = new ColumnDB();
		// A stale column 3 is marked subscribed before the fetch and must come out still
		// subscribed (3:1 below).
		db.insert(columns("[{id:3,name:'old'}]"), null);
		db.updateSubscribed(1, 3);
		ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class, new Intent()).setup().get();
		// The update time is stored only once the server's answer has been handled, so waiting for
		// it marks the end of the fetch.
		await(() -> updateTime().getString("COLUMT_UPDATE_TIME", null) != null);
		assertEquals("2024-03-01 08:00:00", updateTime().getString("COLUMT_UPDATE_TIME", null));
		// A little more looper time lets the list lay out its rows before they are read.
		idle(100);
		ListView list = (ListView) activity.findViewById(R.id.column_list);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBox row = (CheckBox) list.getChildAt(i);
			shown.append(row.getText()).append(row.isChecked() ? "+ " : "- ");
		}
		// "+" marks a ticked row and "-" an unticked one, in list order -1, 1, 2, 3, 4.
		assertEquals("最新+ 校园新闻- 教务通知- 学术讲座+ 就业招聘- ", shown.toString());
		assertFalse(((ColumnAdapter) list.getAdapter()).isColumnChanged());
		// Position 2 is column 2; tapping it ticks the row and writes the flag at once, seen as
		// 2:1 in the stored rows.
		list.getChildAt(2).performClick();
		assertEquals("-1:1 1:0 2:1 3:1 4:0", rows(db.get()));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Leaving through the home button reports RESULT_OK to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void insertDropsGoneColumnsButKeepsSubscriptionsAndTheBuiltInRow() throws Exception {
		ColumnDB db = new ColumnDB();
		// Column 3 is passed as subscribed, so after this insert it holds flag 1.
		db.insert(columns("[{id:1},{id:2},{id:3}]"), columns("[{id:3}]"));
		// The second set lacks column 1 and has its own -1 row named x. The expected result drops
		// column 1, keeps 3 subscribed, and keeps the -1 row's name and flag.
		db.insert(columns("[{id:-1,name:'x'},{id:2},{id:3}]"), db.getSubscribed());
		assertEquals("-1:1 2:0 3:1", rows(db.get()));
		assertEquals("最新", db.get().get(0).getName());
	}

	@Test
	public void upgradeFromVersionOneKeepsColumnsAndAddsTheBuiltInRow() throws Exception {
		// Builds a version-1 database.db by hand with the old CONTACT and COLUMN tables, holding
		// columns 5 (subscribed) and 2.
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("database.db", 0, null);
		old.execSQL("CREATE TABLE CONTACT (_id integer primary key, json text)");
		old.execSQL("CREATE TABLE COLUMN (_id integer primary key, id integer, subscribed integer, json text)");
		old.execSQL("INSERT INTO COLUMN (id, subscribed, json) VALUES (5, 1, '{\"id\":5}'), (2, 0, '{\"id\":2}')");
		old.setVersion(1);
		old.close();
		login("lihua", "lihua2024");
		// After the upgrade both old columns keep their flags and the -1 row is added, all read
		// back in ascending id order.
		assertEquals("-1:1 2:0 5:1", rows(new ColumnDB().get()));
		await(() -> "2024-03-01 08:00:00".equals(updateTime().getString("COLUMT_UPDATE_TIME", null)));
	}
}
