package com.quadanix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadanix.R;

/**
 * 评分的窗体
 */
public class ScoreDialog implements View.OnClickListener {
	final Dialog alertDialog;
	OnScoreDialogClickListener onAlertDialogClickListener = null;

	// alertdialog层视图组件
	private TextView tv_beijing, tv_baoding, tv_title;
	
	/**
	 * The layout must contain TextViews with ids alert_title, score_tv_beijing and
	 * score_tv_baoding.
	 */
	public ScoreDialog(Context context) {
		alertDialog = new Dialog(context, R.style.wait_dialog_style);
		alertDialog.setContentView(R.layout.scoredialog);
		tv_title = (TextView) alertDialog.findViewById(R.id.alert_title);
		tv_beijing = (TextView) alertDialog.findViewById(R.id.score_tv_beijing);
		tv_baoding = (TextView) alertDialog.findViewById(R.id.score_tv_baoding);
		
		tv_beijing.setOnClickListener(this);
		tv_baoding.setOnClickListener(this);
	}


	/**
	 * The dialog is cancelled first. Any view other than score_tv_beijing reports onClickBaoding,
	 * and with no listener set a click only closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		cancel();
		if (onAlertDialogClickListener != null) {
			if (v.getId() == R.id.score_tv_beijing) {
				onAlertDialogClickListener.onClickBeijing();
			} else {
				onAlertDialogClickListener.onClickBaoding();
			}
		}
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void show() {
		alertDialog.show();
	}

	public void cancel() {
		alertDialog.cancel();
	}
	public void setTvB(String string){
		tv_baoding.setText(string);
	}
	public void setTvA(String string){
		tv_beijing.setText(string);
	}
	public void setScoreDialogClickListener(
			OnScoreDialogClickListener alertclickListener) {
		this.onAlertDialogClickListener = alertclickListener;
	}

	/**
	 * 定义回调接口
	 */
	public interface OnScoreDialogClickListener {
		// 点击北京
		void onClickBeijing();

		// 点击保定
		void onClickBaoding();
	}


	public static class Builder {
		private ScoreDialog dialog;

		public Builder(Context context) {
			dialog = new ScoreDialog(context);
		}

		public ScoreDialog create() {
			return dialog;
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}


		/**
		 * Parameter a goes to the beijing view through setTvA and b to the baoding view through
		 * setTvB, so the argument order differs from the setter order.
		 */
		public Builder setScoreDialogClickListener(OnScoreDialogClickListener l,String a,String b) {
			dialog.setScoreDialogClickListener(l);
			dialog.setTvB(b);
			dialog.setTvA(a);
			return this;
		}
	}

}
