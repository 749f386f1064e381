/*
 * Parses a JSON array body into List<Favorites> with Gson; any parse error becomes
 * QuadanixException with the jsonerror text.
 */
package com.quadanix.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.bean.Favorites;

import java.util.List;

public abstract class FavoritesRspons extends BaseResponHandler<List<Favorites>>
{
	@Override
	public List<Favorites> parseResponse(String rawJsonData)
			throws QuadanixException
	{
		try
		{
			// The TypeToken keeps the element type, so the list holds Favorites objects rather
			// than generic maps.
			return new Gson().fromJson(rawJsonData,
					new TypeToken<List<Favorites>>()
					{
					}.getType());
		} catch (Exception exception)
		{
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}
	}
}
