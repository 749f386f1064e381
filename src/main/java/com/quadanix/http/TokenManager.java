/*
 * Persists the access token in the private SharedPreferences file "token" under the key
 * "access_token". Each method returns early on a null context. clear also drops the token cached
 * in the QuadanixApplication instance.
 */
package com.quadanix.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadanix.QuadanixApplication;

public class TokenManager
{
	private static final String PREFERENCES_NAME = "token";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	/** 保存Token对象到SharedPreferences中。 */
	public static void writeToken(Context context, String token)
	{
		// With a null context or token nothing is written, and any previously saved token stays.
		if (context == null || token == null)
		{
			return;
		}
		SharedPreferences shared = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(KEY_ACCESS_TOKEN, token);
		// commit writes synchronously before returning.
		editor.commit();
	}
	/** 从SharedPreferences中读取token字符串。 */
	public static String readToken(Context context)
	{
		if (context == null)
		{
			return null;
		}
		SharedPreferences shared = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
		// Returns null when no token has been saved.
		return shared.getString(KEY_ACCESS_TOKEN, null);
	}
	/** 清空保存的token对象。 */
	public static void clear(Context context)
	{
		if (context == null)
		{
			return;
		}
		SharedPreferences shared = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// Empties the whole preferences file, not only the token key.
		editor.clear();
		editor.commit();
		// 清除单例里面的Token。
		QuadanixApplication.getInstance().clearToken();
	}

}
