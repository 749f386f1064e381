/*
 * Parses a response body into CommonEntity<Column> with Gson, then numbers the columns by their
 * position in the received list.
 */
package com.quadanix.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.bean.Column;
import com.quadanix.bean.CommonEntity;

public abstract class ColumnRespons extends BaseResponHandler<CommonEntity<Column>>
{
	@Override
	public CommonEntity<Column> parseResponse(String rawJsonData)
			throws QuadanixException
	{
		try
		{
			CommonEntity<Column> response = new Gson().fromJson(rawJsonData,
					new TypeToken<CommonEntity<Column>>()
					{
					}.getType());
			// Each column gets orderId equal to its index plus one, so three columns get 1, 2 and
			// 3 in received order; an empty list skips the loop.
			for (int i = response.getArrs().size()-1; i >= 0; i--)
				response.getArrs().get(i).setOrderId(i+1);
			return response;
		} catch (Exception exception)
		{
			// Any exception while parsing or numbering is printed, then replaced by
			// QuadanixException with the jsonerror text.
			exception.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}
	}
}
