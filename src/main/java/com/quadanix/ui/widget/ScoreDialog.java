/*
 * Shows a dialog from the scoredialog layout with a title and two option text views, and reports
 * which option was tapped through OnScoreDialogClickListener. Both option views use this object as
 * their click handler. Each tap cancels the dialog before the listener is called, and no callback
 * runs when no listener is set. The Builder creates the dialog at once, and create returns it
 * without showing it.
 */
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
	OnScoreDialogClickListener onScoreDialogClickListener = null;

	// alertdialog层视图组件
	private TextView tv_beijing, tv_baoding, tv_title;
	
	public ScoreDialog(Context context) {
		alertDialog = new Dialog(context, R.style.wait_dialog_style);
		alertDialog.setContentView(R.layout.scoredialog);
		tv_title = (TextView) alertDialog.findViewById(R.id.alert_title);
		tv_beijing = (TextView) alertDialog.findViewById(R.id.score_tv_beijing);
		tv_baoding = (TextView) alertDialog.findViewById(R.id.score_tv_baoding);
		
		tv_beijing.setOnClickListener(this);
		tv_baoding.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		cancel();
		if (onScoreDialogClickListener != null) {
			// Any view other than score_tv_beijing is treated as the baoding option.
			if (v.getId() == R.id.score_tv_beijing) {
				onScoreDialogClickListener.onClickBeijing();
			} else {
				onScoreDialogClickListener.onClickBaoding();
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
	public void setTvBaoding(String string){
		tv_baoding.setText(string);
	}
	public void setTvBeijing(String string){
		tv_beijing.setText(string);
	}
	public void setScoreDialogClickListener(
			OnScoreDialogClickListener alertclickListener) {
		this.onScoreDialogClickListener = alertclickListener;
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
		 * Both labels are written with no null check, unlike AlertDialog's builder; the arguments
		 * go listener, beijing, then baoding.
		 */
		public Builder setScoreDialogClickListener(OnScoreDialogClickListener l,String beijing,String baoding) {
			dialog.setScoreDialogClickListener(l);
			dialog.setTvBaoding(baoding);
			dialog.setTvBeijing(beijing);
			return this;
		}
	}

}
