package com.quadanix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadanix.R;

/**
 * 等待的窗体: a spinner with the "loading" text, shown while a request or page is loading.
 */
public class WaitDialog {
	final Dialog waitDialog;

	public WaitDialog(Context context) {
		waitDialog = new Dialog(context, R.style.wait_dialog_style);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.setBackgroundColor(0xCC333333);

		ProgressBar progress = new ProgressBar(context);
		content.addView(progress);

		TextView text = new TextView(context);
		text.setText(R.string.loading);
		text.setTextColor(Color.WHITE);
		text.setPadding(padding, 0, 0, 0);
		content.addView(text);

		waitDialog.setContentView(content);
		waitDialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		waitDialog.show();
	}

	public void dismiss() {
		waitDialog.dismiss();
	}
}
