package com.quadanix.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Checks of the login fields: each returns the text to show, or null when the field will do.
 */
public class CheckUtils {

	public static String checkAccount(EditText account) {
		if (TextUtils.isEmpty(account.getText().toString().trim())) {
			return "请输入账号";
		}
		return null;
	}

	public static String checkPassword(EditText password) {
		if (TextUtils.isEmpty(password.getText().toString().trim())) {
			return "请输入密码";
		}
		return null;
	}
}
