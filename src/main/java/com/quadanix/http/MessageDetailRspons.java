/*
 * Parses a response body into one MessageDetail with Gson; any parse error becomes
 * QuadanixException carrying the jsonerror string.
 */
package com.quadanix.http;

import com.google.gson.Gson;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.bean.MessageDetail;

public abstract class MessageDetailRspons extends BaseResponHandler<MessageDetail>
{

	@Override
	public MessageDetail parseResponse(String rawJsonData)
			throws QuadanixException
	{
		try
		{
			return new Gson().fromJson(rawJsonData,
					MessageDetail.class);
		} catch (Exception exception)
		{
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}
	}
}
