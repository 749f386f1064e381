/*
 * Stores the signed-in account's name, orgCode, display name and identity in the app's default
 * SharedPreferences and reads them back into a new AccountInfo.
 */
package com.quadanix.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quadanix.QuadanixApplication;
import com.quadanix.bean.AccountInfo;

public class AccountManager {
	/**
	 * 保存账户名、orgCode、姓名、身份
	 */
	public static void saveAccount(AccountInfo account) {
		// commit writes synchronously before returning; its boolean result is ignored here.
		PreferenceManager
				.getDefaultSharedPreferences(QuadanixApplication.getInstance())
				.edit()
				.putString("account", account.getAccount())
				.putString("orgCode", account.getOrgCode())
				.putString("name", account.getName())
				.putInt("identity", account.getIdentity()).commit();
	}

	/**
	 * 读取账户名、orgCode、姓名、身份
	 */
	public static AccountInfo getAccount() {
		AccountInfo accountInfo = new AccountInfo();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(QuadanixApplication.getInstance());
		accountInfo.setAccount(sharedPreferences.getString("account", ""));
		accountInfo.setOrgCode(sharedPreferences.getString("orgCode", ""));

		accountInfo.setName(sharedPreferences.getString("name", ""));
		// When nothing has been saved yet, the three strings read back as empty and identity reads
		// back as 2.
		accountInfo.setIdentity(sharedPreferences.getInt("identity", 2));
		return accountInfo;
	}

}
