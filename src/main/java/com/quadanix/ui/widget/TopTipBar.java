/*
 * Shows a message in a text view that hides itself after 2000 ms. Each new message cancels the
 * previous pending hide, so calls to show at 0 ms and at 1500 ms hide the bar at 3500 ms.
 */
package com.quadanix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadanix.QuadanixApplication;

public class TopTipBar extends TextView {
	private Runnable lastRunnable;

	public TopTipBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show(String msg) {
		this.setVisibility(VISIBLE);
		setText(msg);
		if (lastRunnable != null
				&& QuadanixApplication.handler != null) {
			QuadanixApplication.handler.removeCallbacks(lastRunnable);
		}
		lastRunnable = new Runnable() {

			@Override
			public void run() {
				TopTipBar.this.setVisibility(INVISIBLE);
			}
		};
		QuadanixApplication.handler.postDelayed(lastRunnable, 2000);
	}

}
