/*
 * Handler for requests whose body is never parsed.
 */
package com.quadanix.http;

import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;

/**
 * 不包含Arrs实体，直接返回
 * 
 */
public abstract class NoDataRspons extends BaseResponHandler<String>
{

	@Override
	public String parseResponse(String rawJsonData) throws QuadanixException
	{
		// Always null, so subclasses receive no result object.
		return null;
	}
}
