/*
 * Parses a login response body into one AccountInfo with Gson; any parse error becomes
 * QuadanixException carrying the jsonerror string.
 */
package com.quadanix.http;

import com.google.gson.Gson;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.bean.AccountInfo;

public abstract class LoginRespons extends BaseResponHandler<AccountInfo>
{

	@Override
	public AccountInfo parseResponse(String rawJsonData)
			throws QuadanixException
	{
		try
		{
			return new Gson().fromJson(rawJsonData,
					AccountInfo.class);
		} catch (Exception exception)
		{
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}
	}

}
