/*
 * Main screen with a left menu, a right notification panel and a content area, built on a sliding
 * menu. onCreate sets up the action bar, checks for an app update once per process, configures
 * both side menus and their fragments, then places a new ContentFragment and registers itself in
 * QuadanixApplication.activitys. onDestroy removes it from that list, closes the database, cancels
 * its requests and stops the image loader. A RESULT_OK from a launched activity restarts this
 * screen, and leaving with the back key takes two presses.
 */
package com.quadanix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.db.DBhelper;
import com.quadanix.http.Request;
import com.quadanix.ui.fragment.ContentFragment;
import com.quadanix.ui.fragment.MenuLeftFragment;
import com.quadanix.ui.fragment.NotificationFragment;
import com.quadanix.utils.UpdateVersionUtil;

public class MainFrameActivity extends SlidingFragmentActivity {
	// 最近一次点击退出的时间
	private long mExitTime;
	private MenuLeftFragment leftFragment;
	private NotificationFragment rightFragment;

	@Override
	protected void onDestroy() {
		DBhelper.closeDB();
		Request.cancel(this);
		ImageLoader.getInstance().stop();
		QuadanixApplication.activitys.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		ImageLoader.getInstance().resume();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.app_name);
		getSupportActionBar().setIcon(R.drawable.menu_item_user);
		getSupportActionBar().setHomeButtonEnabled(true);
		super.onCreate(savedInstanceState);

		// The static flag makes the update check run only on the first creation in the process,
		// not on reloads or recreations.
		if (!QuadanixApplication.isUpdate) {
			QuadanixApplication.isUpdate = true;
			UpdateVersionUtil.updateVersion(MainFrameActivity.this, false);
		}

		// set the Behind View
		setBehindContentView(R.layout.menuleftframe);
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);

		// Both a left and a right menu are enabled, and swipes only open them from the screen edge
		// margin.
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// 设置右边（二级）侧滑菜单
		sm.setSecondaryMenu(R.layout.menurightframe);
		sm.setSecondaryMenuOffsetRes(R.dimen.slidingsecondmenu_offset);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);

		// On first creation the menu fragments are added. After a restore the fragment manager has
		// already brought them back, so they are only looked up.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			leftFragment = MenuLeftFragment.newInstance();
			t.replace(R.id.menuleftframe, leftFragment);

			rightFragment = NotificationFragment.newInstance();
			t.replace(R.id.menurightframe, rightFragment);

			t.commit();
		} else {
			leftFragment = (MenuLeftFragment) this.getSupportFragmentManager().findFragmentById(
					R.id.menuleftframe);

			rightFragment = (NotificationFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menurightframe);
		}

		setContentView(R.layout.contentframe);
		// The content fragment is replaced on every creation, restores included, with null passed
		// to newInstance.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		ContentFragment fragment = ContentFragment.newInstance(null);
		t.replace(R.id.content, fragment);
		t.commit();

		QuadanixApplication.activitys.add(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			reload();
		}
	}

	/**
	 * 重新刷新
	 */
	protected void reload() {
		Intent intent = getIntent();
		// Finishes and restarts this activity with its own intent, with transitions and the new
		// activity's animation turned off, so the refresh looks in place.
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.mainframe, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;

		case R.id.mainframe_notifications:
			getSlidingMenu().showSecondaryMenu();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		SlidingMenu sm = getSlidingMenu();
		// Any key pressed while a side menu is open only closes the menu, and the event is
		// consumed.
		if (sm.isMenuShowing()) {
			showContent();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggle();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// mExitTime starts at 0, so the first back press always warns. A press at 10000 ms
			// records that time, one at 11500 ms (1500 ≤ 2000) finishes, and one at 12500 ms warns
			// again. Held-key repeats are filtered out because only repeat count 0 is checked.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
