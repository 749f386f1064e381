/*
 * Parses a response body into one Version with Gson; any parse error becomes QuadanixException
 * with the jsonerror text. Unlike the other handlers, parseResponse here is protected and declares
 * Throwable.
 */
package com.quadanix.http;

import com.google.gson.Gson;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.bean.Version;

public abstract class VersionRespon extends BaseResponHandler<Version>
{
	@Override
	protected Version parseResponse(String rawJsonData) throws Throwable
	{
		try
		{
			return new Gson().fromJson(rawJsonData, Version.class);
		} catch (Exception exception)
		{
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}
	}
}
