/*
 * Lets the user set a new password: both fields are checked by CheckUtils, compared for equality,
 * and only then sent through Request, with a flag that blocks overlapping requests. On success the
 * new password goes back to the caller as the "password" extra with RESULT_OK, and the screen
 * closes.
 */
package com.quadanix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quadanix.R;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.http.NoDataRspons;
import com.quadanix.http.Request;
import com.quadanix.ui.widget.WaitDialog;
import com.quadanix.utils.CheckUtils;

/**
 * 修改密码页面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText newpsd, confirmpsd;
	private Button confirm;
	/**
	 * Set before the request is issued and cleared in onFinish, so taps made while a request is
	 * pending are ignored.
	 */
	private boolean isRequesting;
	private WaitDialog waitDialog;
	private Context oThis;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chagepassword);
		this.setTitle(R.string.changepassword_title);
		oThis=this;
		newpsd = (EditText) findViewById(R.id.changePassword_newpsd);
		confirmpsd = (EditText) findViewById(R.id.changePassword_confirmpsd);
		confirm = (Button) findViewById(R.id.changePassword_confirm);
		confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// checkPassword returns null when the field passes and an error message otherwise; the
		// message is shown and the click ends without a request.
		String result=CheckUtils.checkPassword(newpsd);
		
		if (result!=null) {
			showShortToast(result);
			return;
		}
		result=CheckUtils.checkPassword(confirmpsd);
		if (result!=null) {
			showShortToast(result);
			return;
		}
		
		// Compared only after both fields pass their own checks, so the mismatch toast appears
		// only for two individually acceptable entries.
		boolean flag=newpsd.getText().toString().equals(confirmpsd.getText().toString());
		if (!flag) {
			showShortToast("两次输入的密码不一致");
			return;
		}
		if (!isRequesting) {
			isRequesting = true;
		} else {
			return;
		}
		Request.getInstance().requestChangePassword(oThis, newpsd.getText().toString(), new NoDataRspons() {
			@Override
			public void onSuccess(String response) {
				showShortToast("密码修改成功");
				// Puts the extra on the intent that launched this activity and hands that intent
				// back as the result data.
				Intent data = getIntent().putExtra("password", newpsd.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}

			@Override
			public void onStart() {
				// The dialog is created on the first request and reused for later ones.
				if (waitDialog == null) {
					waitDialog = new WaitDialog(oThis);
				}
				waitDialog.show();
				isRequesting = true;
			}

			@Override
			public void onFinish() {
				isRequesting = false;
				waitDialog.dismiss();
			}

		});
	}
}
