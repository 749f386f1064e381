/*
 * Parses a response body into CommonEntity<Contact> with Gson and leaves the result callbacks to
 * subclasses.
 */
package com.quadanix.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.bean.CommonEntity;
import com.quadanix.bean.Contact;

public abstract class ContactRespons extends BaseResponHandler<CommonEntity<Contact>>
{
	@Override
	public CommonEntity<Contact> parseResponse(String rawJsonData)
			throws QuadanixException
	{
		try
		{
			// The anonymous TypeToken subclass carries the full generic type, so Gson builds
			// Contact objects inside the entity.
			return new Gson().fromJson(rawJsonData,
					new TypeToken<CommonEntity<Contact>>()
					{
					}.getType());
		} catch (Exception exception)
		{
			// The parse error is printed, then replaced by QuadanixException with the jsonerror
			// string.
			exception.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}
	}
}
