/*
 * Gives fragment-hosting activities the same base as BaseActivity: portrait orientation, a back
 * icon whose home press finishes the activity, lifecycle logs, registration in
 * QuadanixApplication.activitys, and launch and toast helpers. Here push is reached through
 * JpushManager, and both analytics and push are told of a pause only after super.onPause.
 */
package com.quadanix.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.utils.JpushManager;
import com.quadanix.utils.LogUtil;

public class BaseFragmentActivity extends SherlockFragmentActivity {

	/**
	 * Shares BaseActivity's tag, so both bases log under one name; the class name in each message
	 * tells them apart.
	 */
	private static final String TAG = "BaseActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		LogUtil.d(TAG,
				getClass().getSimpleName() + " onCreate() invoked!!");
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The action bar setup is inline, not in an overridable method, so subclasses cannot skip
		// it.
		getSupportActionBar().setIcon(R.drawable.menu_item_back);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Registered after setup; onDestroy removes it before super.onDestroy, so the shared list
		// does not keep destroyed instances.
		QuadanixApplication.activitys.add(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button closes this activity.

		boolean result = false;
		// Home is consumed and returns true; any other id is passed to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onStart() {

		LogUtil.d(TAG,
				getClass().getSimpleName() + " onStart() invoked!!");
		super.onStart();
	}

	@Override
	protected void onRestart() {

		LogUtil.d(TAG,
				getClass().getSimpleName() + " onRestart() invoked!!");
		super.onRestart();
	}

	@Override
	protected void onResume() {

		LogUtil.d(TAG,
				getClass().getSimpleName() + " onResume() invoked!!");
		super.onResume();
		// Both SDKs are told of resume after the framework's onResume; onPause mirrors this by
		// calling them after super.onPause.
		MobclickAgent.onResume(this);
		JpushManager.resume(this);
	}

	@Override
	protected void onPause() {

		LogUtil.d(TAG,
				getClass().getSimpleName() + " onPause() invoked!!");
		super.onPause();
		MobclickAgent.onPause(this);
		JpushManager.pause(this);
	}

	@Override
	protected void onStop() {

		LogUtil.d(TAG,
				getClass().getSimpleName() + " onStop() invoked!!");
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		LogUtil.d(TAG,
				getClass().getSimpleName() + " onDestroy() invoked!!");
		QuadanixApplication.activitys.remove(this);
		super.onDestroy();
	}

	public void recommandToYourFriend(String url, String shareTitle) {
		Intent itn = new Intent(Intent.ACTION_SEND);
		itn.setType("text/plain");
		// E.g. title "Join us" and url "u" give the text "Join us   u".
		itn.putExtra(Intent.EXTRA_TEXT, shareTitle + "   " + url);

		itn = Intent.createChooser(itn, "分享");
		startActivity(itn);
	}

	protected void showShortToast(int pResId) {
		showShortToast(getString(pResId));
	}

	protected void showLongToast(String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
	}

	protected void showShortToast(String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
	}

	protected boolean hasExtra(String pExtraKey) {
		// Returns false, rather than throwing, when there is no intent.
		return getIntent() != null ? getIntent().hasExtra(pExtraKey) : false;
	}

	public void launchActivity(Class<?> pClass) {
		// The cast picks the Bundle overload, so no extras are added.
		launchActivity(pClass, (Bundle) null);
	}

	public void launchActivityForResult(Class<?> pClass, int requestCode) {
		launchActivityForResult(pClass, requestCode, (Bundle) null);
	}

	public void launchActivityForResult(Class<?> pClass, int requestCode,
			Parcelable parcelable) {
		Intent itn = new Intent(this, pClass);
		if (parcelable != null) {
			// The Parcelable goes under the key "item", which the target activity must use to read
			// it.
			itn.putExtra("item", parcelable);
		}
		startActivityForResult(itn, requestCode);
	}

	public void launchActivityForResult(Class<?> pClass, int requestCode,
			Bundle pBundle) {
		Intent itn = new Intent(this, pClass);
		if (pBundle != null) {
			// Every key of the bundle is copied into the intent's extras.
			itn.putExtras(pBundle);
		}
		startActivityForResult(itn, requestCode);
	}

	public void launchActivity(Class<?> pClass, Bundle pBundle) {
		Intent itn = new Intent(this, pClass);
		if (pBundle != null) {
			itn.putExtras(pBundle);
		}
		startActivity(itn);
	}

	public void launchActivity(Class<?> pClass, Parcelable parcel) {
		Intent itn = new Intent(this, pClass);
		if (parcel != null) {
			itn.putExtra("item", parcel);
		}
		startActivity(itn);
	}

	public void launchActivity(String pAction) {
		launchActivity(pAction, null);
	}

	public void launchActivity(String pAction, Bundle pBundle) {
		// An implicit intent; startActivity throws ActivityNotFoundException if nothing handles
		// the action.
		Intent itn = new Intent(pAction);
		if (pBundle != null) {
			itn.putExtras(pBundle);
		}
		startActivity(itn);
	}
}
