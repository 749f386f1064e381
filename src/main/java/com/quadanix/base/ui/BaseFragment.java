package com.quadanix.base.ui;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quadanix.QuadanixApplication;

/**
 * Common base for fragments.
 */
public class BaseFragment extends Fragment {

	/**
	 * Safe from any thread: the toast is posted to the main thread and uses the application
	 * context, so it still shows after the fragment has left its activity.
	 */
	public void showToast(final String msg) {
		QuadanixApplication.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(QuadanixApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
