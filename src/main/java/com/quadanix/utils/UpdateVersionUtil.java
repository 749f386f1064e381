/*
 * Asks the server for the latest app version and offers to download it when it is newer. The
 * callbacks show a wait dialog during the request and compare the returned number with the
 * installed version code. If the server's version is newer, they show an update dialog; its
 * confirm button records the file name and starts the download through Request.
 */
package com.quadanix.utils;

import android.content.Context;
import android.widget.Toast;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.bean.Version;
import com.quadanix.http.DownloadRespons;
import com.quadanix.http.Request;
import com.quadanix.http.VersionRespon;
import com.quadanix.ui.widget.AlertDialog;
import com.quadanix.ui.widget.WaitDialog;

public class UpdateVersionUtil {
	static AlertDialog mAlertDialog;
	static WaitDialog mWaitDialog;
	public static boolean isRequesting;
	public static void updateVersion(final Context context,
			final boolean isNoNew) {
		// isRequesting is raised in onStart and cleared in onFinish, so calls made while a request
		// is in flight do nothing.
		if (!isRequesting) {
			Request.getInstance().requestVersion(context, new VersionRespon() {
				public void onStart() {
					mWaitDialog = new WaitDialog(context);
					mWaitDialog.show();
					isRequesting = true;
				}

				public void onFinish() {
					isRequesting = false;
					mWaitDialog.dismiss();
				}

				public void onSuccess(final Version response) {
					if (response.getNumber() > PhoneInfoUtils
							.getAppVersionCode(context)) {
						mAlertDialog = new AlertDialog.Builder(context)
								.setTitle("版本更新")
								.setContent("发现新版本（版本号：" + response.getVersion()
										+ "），您确定需要更新么？")
								.setOnDialogClickListener(
										new AlertDialog.OnAlertDialogClickListener() {
											public void onClickConfirm() {
												ToastUtil
														.showBuffer(
																null,
																R.string.download_start,
																ToastUtil.SHOW_TYPE_LONG);
												// 记录url截取出的文件名
												String url = response.getDownloadAddress();
												// The stored name keeps the last slash, so
												// "x/y/app.apk" gives "/app.apk".
												QuadanixApplication.downLoadFileName = url.substring(url.lastIndexOf("/"),
														url.length());
												// 发送请求下载更新的文件
												Request.getInstance()
														.requestFileDown(
																context,
																url,
																new DownloadRespons(
																		context));
											}

											public void onClickCancel() {
											}
										}).create();
						mAlertDialog.show();
					} else {// 软件已是最新版本
						// isNoNew only decides whether an up-to-date result is announced with a
						// toast.
						if (isNoNew) {
							Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}
}
