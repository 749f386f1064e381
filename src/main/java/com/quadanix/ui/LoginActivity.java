/*
 * Signs a user in with account and password, and can request a password reset for the typed
 * account. Both actions first check the input through CheckUtils and show any error as a toast.
 * Both are blocked while a running request has isRequesting set, and one shared WaitDialog,
 * created on first use, is shown from onStart to onFinish. A successful login stores the account
 * and token, then goes to the main frame or to column selection, or to ChangePasswordActivity when
 * the response state is false.
 */
package com.quadanix.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.AccountInfo;
import com.quadanix.common.Constants;
import com.quadanix.http.LoginRespons;
import com.quadanix.http.NoDataRspons;
import com.quadanix.http.Request;
import com.quadanix.http.TokenManager;
import com.quadanix.ui.widget.AlertDialog;
import com.quadanix.ui.widget.AlertDialog.OnAlertDialogClickListener;
import com.quadanix.ui.widget.WaitDialog;
import com.quadanix.utils.AccountManager;
import com.quadanix.utils.CheckUtils;
import com.quadanix.utils.JpushManager;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements BaseInit, OnClickListener {
	/* 学号输入框 */
	private EditText mAccount;
	/* 密码输入框 */
	private EditText mPassword;
	/* 登陆按钮 */
	private Button mLogin;
	/* 当前上下文环境 */
	private LoginActivity oThis;
	/* 请求中 */
	private boolean isRequesting;
	/* 对话框 */
	private AlertDialog mAlertDialog;
	/* 等待对话框 */
	private WaitDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitle(R.string.login_title);
		// Kept so the anonymous handlers below can reach the activity, since inside them this
		// refers to the handler.
		oThis = this;
		initViews();
		attachEvents();
		fillData();
	}

	@Override
	public void initViews() {
		mAccount = ((EditText) findViewById(R.id.login_account));
		mPassword = ((EditText) findViewById(R.id.login_password));
		mLogin = ((Button) findViewById(R.id.login_bt));
	}

	@Override
	public void attachEvents() {
		this.mLogin.setOnClickListener(this);
		findViewById(R.id.login_resetpassword).setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// Prefills the account field from the account stored by AccountManager.
		mAccount.setText(AccountManager.getAccount().getAccount());
	}

	@Override
	protected void onDestroy() {
		Request.cancel(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.login_resetpassword) {
			String errMsgCode = CheckUtils.checkAccount(mAccount);
			if (errMsgCode != null) {
				showShortToast(errMsgCode);
			} else {
				// Ignores the tap while a login or reset request is still running.
				if (isRequesting) {
					return;
				}
				// The confirmation dialog is built once and reused. Its confirm handler reads the
				// account field when pressed, so it uses the text typed at that moment.
				if (mAlertDialog == null) {
					mAlertDialog = new AlertDialog.Builder(oThis).setTitle("重置密码")
							.setContent("您确定重置密码么")
							.setOnDialogClickListener(new OnAlertDialogClickListener() {

								@Override
								public void onClickConfirm() {
									Request.getInstance().requestResetPassword(oThis,
											mAccount.getText().toString(), new NoDataRspons() {

												@Override
												public void onStart() {
													isRequesting = true;
													if (dialog == null) {
														dialog = new WaitDialog(oThis);
													}
													dialog.show();
												}

												@Override
												public void onSuccess(String response) {
													Toast.makeText(oThis, "请登录校内邮箱查看重置密码邮件", Toast.LENGTH_SHORT).show();
												}

												@Override
												public void onFinish() {
													// Clears the guard and hides the wait dialog once
													// the reset request ends.
													isRequesting = false;
													dialog.dismiss();
												}
											});

								}

								@Override
								public void onClickCancel() {

								}
							}).create();
				}
				mAlertDialog.show();
			}
		} else {
			String errMsgCode = CheckUtils.checkAccount(mAccount);
			if (errMsgCode != null) {
				showShortToast(errMsgCode);
			} else {
				errMsgCode = CheckUtils.checkPassword(mPassword);
				if (errMsgCode != null) {
					showShortToast(errMsgCode);
				} else {
					if (isRequesting) {
						return;
					}

					// 请求登陆 及 登陆后操作
					Request.getInstance().login(this, mAccount.getText().toString(),
							mPassword.getText().toString(), new LoginRespons() {

								@Override
								public void onStart() {
									if (dialog == null) {
										dialog = new WaitDialog(oThis);
									}
									dialog.show();
									isRequesting = true;
								}

								@Override
								public void onSuccess(AccountInfo response) {
									// Push delivery is resumed if it was stopped, before the new
									// session is stored.
									if (JPushInterface.isPushStopped(LoginActivity.this)) {
										JPushInterface.resumePush(LoginActivity.this);
									}
									// The account name saved with the session comes from the input
									// field, read when the response arrives, not from the server.
									response.setAccount(mAccount.getText().toString());
									// 保存账号信息
									AccountManager.saveAccount(response);
									// 保存Token到本地
									TokenManager.writeToken(oThis, response.getToken());
									// The token is kept both in storage through TokenManager and
									// in the application's memory, which LaunchActivity reads on
									// later starts.
									QuadanixApplication.setToken(response.getToken());
									// A false state sends the user to change the password first,
									// instead of on to the main frame.
									if (response.isState()) {
										SharedPreferences sharedPreferences = getSharedPreferences(
												Constants.COLUMT_UPDATE_TIME, MODE_PRIVATE);
										if (sharedPreferences.getString(
												Constants.COLUMT_UPDATE_TIME, null) != null) {
											launchActivity(MainFrameActivity.class);
											finish();
										} else {
											launchActivityForResult(ColumnActivity.class, 1001);
										}
										JpushManager.login();
									} else {
										// This screen stays open; when ChangePasswordActivity
										// returns with data, onActivityResult copies the new
										// password into the field.
										launchActivityForResult(ChangePasswordActivity.class, 1002);
									}
								}

								@Override
								public void onFinish() {
									isRequesting = false;
									dialog.dismiss();
								}
							});
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 is the column selection started after login and continues to the main frame. Any
		// other code, here 1002 from ChangePasswordActivity, only refills the password when data
		// came back, leaving the user on this screen.
		if (requestCode == 1001) {
			launchActivity(MainFrameActivity.class);
			finish();
		} else if (data != null) {
			mPassword.setText(data.getStringExtra("password"));
		}
	}
}
