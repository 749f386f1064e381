/*
 * Fades in the launch image over 1500 ms and routes the user when the fade ends. With a stored
 * token it opens MainFrameActivity if a column update time is saved, otherwise ColumnActivity for
 * a result, and it logs in to push either way. Without a token it opens LoginActivity.
 */
package com.quadanix.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.common.Constants;
import com.quadanix.utils.JpushManager;

/**
 * 欢迎页面
 */
public class LaunchActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		View image = findViewById(R.id.launch_frame);
		AlphaAnimation anim = new AlphaAnimation(0, 1.0f);
		anim.setDuration(1500);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!TextUtils.isEmpty(QuadanixApplication.getInstance().getToken())) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							Constants.COLUMT_UPDATE_TIME, MODE_PRIVATE);
					if (sharedPreferences.getString(Constants.COLUMT_UPDATE_TIME, null) != null) {
						launchActivity(MainFrameActivity.class);
						finish();
					} else {
						// This activity stays open so that onActivityResult can move on to the
						// main frame once ColumnActivity returns, whatever its result code.
						launchActivityForResult(ColumnActivity.class, 1001);
					}
					JpushManager.login();
				} else {
					launchActivity(LoginActivity.class);
					finish();
				}

			}
		});
		image.setAnimation(anim);
	}

	/**
	 * Overridden with an empty body, which replaces the base class's version for this screen.
	 */
	@Override
	protected void initActionBar() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		launchActivity(MainFrameActivity.class);
		finish();
	}
}
