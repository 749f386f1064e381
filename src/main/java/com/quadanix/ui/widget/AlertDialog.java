/*
 * Wraps an Android Dialog built from the alertdialog layout. The layout has a title, a content
 * text and two clickable text views, and their clicks go to one OnAlertDialogClickListener. The
 * constructor inflates the layout and binds the views, so every setter can be called right after
 * construction. show and cancel forward to the inner Dialog. Each click first cancels the dialog
 * and then calls the listener, if one is set. The nested Builder makes the dialog at once and only
 * forwards setters.
 */
package com.quadanix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadanix.R;

/**
 * 显示警告的窗体
 */
public class AlertDialog implements View.OnClickListener {
	final Dialog alertDialog;
	OnAlertDialogClickListener onAlertDialogClickListener = null;

	// alertdialog层视图组件
	private TextView btn_confirm, btn_cancel, tv_title, tv_content;


	public AlertDialog(Context context) {
		alertDialog = new Dialog(context, R.style.wait_dialog_style);
		alertDialog.setContentView(R.layout.alertdialog);
		// Views are looked up on the dialog only after setContentView, because before that the
		// dialog holds no views to find.
		btn_confirm = (TextView) alertDialog.findViewById(R.id.btn_confirm);
		btn_cancel = (TextView) alertDialog.findViewById(R.id.btn_cancel);
		tv_title = (TextView) alertDialog.findViewById(R.id.alert_title);
		tv_content = (TextView) alertDialog.findViewById(R.id.alert_content);

		// 对confirm、cancel两个按钮设置点击监听器
		btn_confirm.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}


	/**
	 * Any clicked view whose id is not btn_confirm is reported through onClickCancel.
	 */
	@Override
	public void onClick(View v) {
		// dialog消失
		cancel();
		// 设置监听器
		if (onAlertDialogClickListener != null) {
			// 点击的是confirm按钮，则调用对应的函数
			if (v.getId() == R.id.btn_confirm) {
				onAlertDialogClickListener.onClickConfirm();
				//如果点击的是cancel，同样调用对应的函数
			} else {
				onAlertDialogClickListener.onClickCancel();
			}
		}
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setContent(String string){
		tv_content.setText(string);
	}

	public void show() {
		alertDialog.show();
	}

	public void cancel() {
		alertDialog.cancel();
	}

	public void setPositiveText(String confirm) {
		btn_confirm.setText(confirm);
	}

	public void setNagtiveText(String cancel) {
		btn_cancel.setText(cancel);
	}

	/**
	 * A null label leaves that button's current text as it is, so passing null for both only swaps
	 * the listener.
	 */
	public void setOnAlertDialogClickListener(String confirm, String cancel,
                                              OnAlertDialogClickListener alertclickListener) {
		this.onAlertDialogClickListener = alertclickListener;
		if (confirm != null) {
			btn_confirm.setText(confirm);
		}
		if (cancel != null) {
			btn_cancel.setText(cancel);
		}
	}

	public void setOnAlertDialogClickListener(
			OnAlertDialogClickListener alertclickListener) {
		this.onAlertDialogClickListener = alertclickListener;
	}

	/**
	 * 定义回调接口
	 */
	public interface OnAlertDialogClickListener {
		// 点击确定
		void onClickConfirm();

		// 点击取消
		void onClickCancel();
	}


	public static class Builder {
		private AlertDialog dialog;

		public Builder(Context context) {
			dialog = new AlertDialog(context);
		}

		/**
		 * Returns the dialog made in the Builder's constructor, so calling create twice gives the
		 * same object, and the caller must still call show.
		 */
		public AlertDialog create() {
			return dialog;
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setContent(String content) {
			dialog.setContent(content);
			return this;
		}

		public Builder setOnDialogClickListener(String positive,
												String negative, OnAlertDialogClickListener l) {
			dialog.setOnAlertDialogClickListener(positive, negative, l);
			return this;
		}

		public Builder setOnDialogClickListener(OnAlertDialogClickListener l) {
			dialog.setOnAlertDialogClickListener(l);
			return this;
		}
	}

}
