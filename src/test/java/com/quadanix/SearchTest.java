/*
 * Opens SearchActivity from the first item of the main screen's left menu and searches through its
 * content fragment. A keyword of only spaces gives a toast and no rows. A one-character keyword
 * fills nine rows, newest first. A pull-up past the last row shows the end tip in place of more
 * rows. A new keyword replaces the rows with its own matches.
 */
package com.quadanix;

import static com.quadanix.ReadNewsTest.ids;
import static com.quadanix.ReadNewsTest.rows;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.ui.MainFrameActivity;
import com.quadanix.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SearchTest extends AppTestBase {
	@Test
	public void leftMenuSearchFindsTitlesAndRefusesABlankKeyword() throws Exception {
		login("lihua", "lihua2024");
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		// Position 0 of the left menu starts the search screen.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		SearchActivity search = started(SearchActivity.class);
		Fragment results = search.getSupportFragmentManager().findFragmentById(R.id.content);
		EditText key = (EditText) search.findViewById(R.id.search_key);

		// Spaces only, so the keyword is empty once trimmed.
		key.setText("  ");
		search.findViewById(R.id.search_do).performClick();
		idle(200);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(results).getCount());

		key.setText("校");
		search.findViewById(R.id.search_do).performClick();
		// Nine matches is fewer than a page of twenty, so the pull-up below finds nothing older.
		await(() -> rows(results).getCount() == 9);
		assertEquals(Arrays.asList(40L, 35L, 30L), ids(rows(results)).subList(0, 3));
		// pull-up asks for those older than the last shown: there are none
		ReadNewsTest.pullUp(results);
		TextView tip = (TextView) search.findViewById(R.id.toast);
		await(() -> "没有更多数据啦".equals(tip.getText().toString()));
		// The rows stay at nine when nothing older comes back.
		assertEquals(9, rows(results).getCount());

		// another keyword starts again from its newest results
		key.setText("讲座");
		search.findViewById(R.id.search_do).performClick();
		// The earlier nine rows are replaced rather than added to; the new list starts at 38,
		// newest first.
		await(() -> ids(rows(results)).equals(Arrays.asList(38L, 31L, 28L, 22L, 13L, 5L)));
	}
}
