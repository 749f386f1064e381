/*
 * Runs the screens opened from the main screen after a stub login. Menu rows are chosen by
 * position: 2 office phones, 3 score query, 4 network state, 5 settings and 6 logout; the avatar
 * picker is opened from the user logo. tap builds the main screen lazily, and click presses a view
 * in the latest dialog, so it must come after whatever opened that dialog. Results from screens
 * started for a result are passed back by hand with receiveResult.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.base.db.DBhelper;
import com.quadanix.common.Constants;
import com.quadanix.db.ContactDB;
import com.quadanix.db.Contact_StatusDB;
import com.quadanix.http.TokenManager;
import com.quadanix.ui.CompanyInfoActivity;
import com.quadanix.ui.ContactActivity;
import com.quadanix.ui.ContactDetailActivity;
import com.quadanix.ui.LoginActivity;
import com.quadanix.ui.MainFrameActivity;
import com.quadanix.ui.NetWorkActivity;
import com.quadanix.ui.ScoreActivity;
import com.quadanix.ui.SettingActivity;
import com.quadanix.ui.UserLogoSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens opened from the left menu of the main screen. */
public class LeftMenuTest extends AppTestBase {
	/**
	 * Set by open and reused by tap, so several taps in one test stay on one main screen.
	 */
	private MainFrameActivity main;

	private MainFrameActivity open() throws Exception {
		login("lihua", "lihua2024");
		return main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
	}

	/** Taps a row of the left menu, as the user does. */
	private void tap(int row) throws Exception {
		if (main == null) {
			open();
		}
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		// The adapter builds a fresh row view for the click; both position and id are the row
		// index.
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
	}

	/** Clicks a view of the dialog shown last. */
	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		// Reads the adapter's items rather than its child views, so rows that are off screen are
		// counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i));
		}
		return rows;
	}

	private static Bitmap avatar(Activity activity) {
		// The avatar must be a BitmapDrawable, or the cast fails.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.userlogo)).getDrawable()).getBitmap();
	}

	@Test
	public void officePhonesAreFetchedSortedFilteredAndDialed() throws Exception {
		tap(2);
		// Row 2 shows a dialog, and this choice in it opens ContactActivity.
		click(R.id.score_tv_beijing);
		ContactActivity contacts = started(ContactActivity.class);
		ListView orgs = (ListView) contacts.findViewById(R.id.message_list);
		// Waits until the server's list reaches the adapter.
		await(() -> orgs.getAdapter().getCount() > 0);
		// Ordered by pinyin: bao, ji, jiao, tu, xue.
		assertEquals(Arrays.asList("保卫处", "计算机学院", "教务处", "图书馆", "学生工作处"), rows(orgs));
		assertEquals(5, new ContactDB().getOrgs(1).size());
		assertEquals("2024-02-20 10:30:00", new Contact_StatusDB().getUpdateTime());
		((EditText) contacts.findViewById(R.id.search)).setText("处");
		// Typing filters in place, keeping only names that contain the character, in the same
		// order.
		assertEquals(Arrays.asList("保卫处", "教务处", "学生工作处"), rows(orgs));
		// Position 1 of the filtered list is 教务处, not the 计算机学院 of the full list, so the click
		// acts on the filtered rows.
		orgs.performItemClick(null, 1, 1);
		ContactDetailActivity detail = started(ContactDetailActivity.class);
		ListView departments = (ListView) detail.findViewById(R.id.message_list);
		assertEquals(3, departments.getAdapter().getCount());
		departments.performItemClick(null, 0, 0);
		// Confirming in the dialog starts ACTION_CALL with a tel: uri holding the department's
		// number.
		click(R.id.btn_confirm);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-89990101", call.getDataString());
	}

	@Test
	public void scoreQueryLoadsTheScorePageOfTheChosenCampus() throws Exception {
		tap(3);
		click(R.id.score_tv_baoding);
		ScoreActivity score = started(ScoreActivity.class);
		// The url carries the token stored by login; choosing score_tv_baoding gives type=2.
		assertEquals(Constants.REQUEST_SEARCHSCORE + "?token=" + TokenManager.readToken(score) + "&type=2",
				shadowOf((WebView) score.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void networkScreenShowsTheConnection() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// -1 means no active network, so setActiveNetworkInfo gets null; this is the case
		// checkNetworkStyle reports as -1.
		int[] types = { -1, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		int[] texts = { R.string.network_none, R.string.network_wifi, R.string.network_mobile };
		for (int i = 0; i < types.length; i++) {
			shadowOf(manager).setActiveNetworkInfo(types[i] < 0 ? null : ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
			// Each round taps the menu again, so each network type is read by a freshly built
			// NetWorkActivity.
			tap(4);
			NetWorkActivity network = started(NetWorkActivity.class);
			assertEquals(network.getString(texts[i]),
					((TextView) network.findViewById(R.id.network_state)).getText().toString());
		}
	}

	@Test
	public void settingsChangeTheTextSizeUpdateTheAppAndShowTheCompany() throws Exception {
		tap(5);
		IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		// Only the low 16 bits are compared; higher bits can be added when the request is started
		// from a fragment.
		assertEquals(1001, forResult.requestCode & 0xffff);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, forResult.intent).setup().get();
		ListView preferences = (ListView) setting.findViewById(android.R.id.list);
		preferences.performItemClick(null, 0, 0);
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 of the size list, which the asserts below show to be 22.
		shadowOf(sizes).clickOnItem(3);
		// The list posts its dismiss on the dialog's window, which Robolectric leaves unattached.
		sizes.dismiss();
		idle(100);
		assertEquals(22, QuadanixApplication.font_size);
		assertEquals("22", PreferenceManager.getDefaultSharedPreferences(setting).getString("font_size", null));
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		// Handing RESULT_OK back to the main screen makes it finish.
		shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());

		File apk = new File(Constants.APP_FOLDER, "quadanix.apk");
		// Deleted first so the length check below can only pass on a new download.
		apk.delete();
		preferences.performItemClick(null, 1, 1);
		// The update dialog appears only after the server's version answer arrives.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
		click(R.id.btn_confirm);
		await(() -> apk.length() > 0);

		preferences.performItemClick(null, 2, 2);
		ListView company = (ListView) started(CompanyInfoActivity.class).findViewById(R.id.lv_company_info);
		// The company screen has 6 rows; row 2 starts a web intent.
		assertEquals(6, company.getAdapter().getCount());
		company.performItemClick(null, 2, 2);
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://www.example.com", web.getDataString());
	}

	@Test
	public void aPhotoBecomesTheAvatarAndIsReadBackOnTheNextStart() throws Exception {
		open().findViewById(R.id.userlogo).performClick();
		IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		UserLogoSelectActivity select = Robolectric.buildActivity(UserLogoSelectActivity.class, forResult.intent)
				.setup().get();
		select.findViewById(R.id.userlogo_camera).performClick();
		Intent camera = shadowOf(select).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The odd 13×11 size lets the later width check tell this photo apart from any default
		// picture.
		Bitmap photo = Bitmap.createBitmap(13, 11, Bitmap.Config.ARGB_8888);
		// The camera result carries the bitmap in the "data" extra, as a capture without an output
		// file does.
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Stored as userlogo.jpg in the files folder, a name FileUtil.readBitmap(String) can read
		// back.
		assertTrue(new File(select.getFilesDir(), "userlogo.jpg").exists());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// assertSame shows the main screen uses the very bitmap object that was passed back, not a
		// copy read from disk.
		assertSame(photo, avatar(main));
		// open logs in again and builds a new main screen, whose avatar can only come from the
		// saved file: width 13.
		assertEquals(13, avatar(open()).getWidth());
	}

	@Test
	public void logoutClearsTheUserAndOpensLogin() throws Exception {
		open();
		SQLiteDatabase db = DBhelper.getInstance().getWritableDatabase();
		// Rows planted in FAVORITES and COLUMN show that logout empties the first and cuts the
		// second down to the -1 row.
		db.execSQL("insert into FAVORITES (id, json) values (7, '{}')");
		db.execSQL("insert into COLUMN (id, json) values (3, '{}')");
		tap(6);
		click(R.id.btn_confirm);
		started(LoginActivity.class);
		assertTrue(main.isFinishing());
		assertNull(QuadanixApplication.getInstance().getToken());
		db = DBhelper.getInstance().getReadableDatabase();
		assertEquals(0, DatabaseUtils.longForQuery(db, "select count(*) from FAVORITES", null));
		assertEquals("-1", DatabaseUtils.stringForQuery(db, "select group_concat(id) from COLUMN", null));
	}
}
