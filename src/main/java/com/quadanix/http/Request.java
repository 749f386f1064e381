/*
 * Sends every server call as a POST through one AsyncHttpClient held by a lazily created shared
 * instance. Each request method builds RequestParams and posts it to a URL from Constants or from
 * the caller. Most methods add the token that QuadanixApplication holds at call time; login,
 * version check and file download do not. The handler passed in receives the response
 * asynchronously, and cancel(context) aborts requests started with that context.
 */
package com.quadanix.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.RequestParams;
import com.quadanix.common.Constants;

/**
 * 
 * 网络请求处理类。
 * 
 */

public class Request
{
	/**
	 * Shared instance made by getInstance; cancel acts only on this one, not on instances created
	 * through the public constructor.
	 */
	private static Request request;
	/**
	 * One client per Request, so retry, timeout and cancel settings cover every call made through
	 * it.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	public Request()
	{
		// Up to 3 retries, with a timeout of 1000 * 7 = 7000 ms.
		asyncHttpClient.setMaxRetriesAndTimeout(3, 1000 * 7);
	}

	/**
	 * synchronized so that concurrent first calls end up with the same instance.
	 */
	public synchronized static Request getInstance()
	{
		if (request == null)
			request = new Request();
		return request;
	}

	/**
	 * 取消当前的网络请求
	 * 
	 * @param context
	 */

	public static void cancel(Context context)
	{
		// Before getInstance has run there is nothing to cancel; true lets requests already
		// running be interrupted.
		if (request != null && request.getClient() != null)
			request.getClient().cancelRequests(context, true);
	}

	public AsyncHttpClient getClient()
	{
		return asyncHttpClient;
	}

	private void post(Context mContext, String url, RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		// Every request goes through here; passing the context is what lets cancel(context) find
		// it later.
		asyncHttpClient.post(mContext, url, params, asyncHttpResponseHandler);
	}

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 * @param responseHandler
	 */

	public void login(Context context, String userName, String password,
			AsyncHttpResponseHandler responseHandler)
	{
		// Login sends only the user name and password, with no token.
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("password", password);
		post(context, Constants.REQUEST_LOGIN, params,
				responseHandler);
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param password
	 * @param responseHandler
	 */

	public void requestChangePassword(Context context, String password,
			AsyncHttpResponseHandler responseHandler)
	{
		RequestParams params = new RequestParams();
		params.put("password", password);
		// The token is read from QuadanixApplication at call time, so the value current at that
		// moment is sent.
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_CHANGEPASSWORD,
				params, responseHandler);

	}

	/**
	 * 忘记密码请求
	 * 
	 * @param context
	 * @param userName
	 * @param responseHandler
	 */

	public void requestResetPassword(Context context, String userName,
			AsyncHttpResponseHandler responseHandler)
	{
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		// Reset sends the user name together with whatever token is currently held.
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_RESETPASSWORD, params,
				responseHandler);

	}

	/**
	 * 请求所有订阅栏目
	 * 
	 * @param context
	 * @param responseHandler
	 */

	public void requestAllColumn(Context context, String time,
			AsyncHttpResponseHandler responseHandler)
	{
		RequestParams params = new RequestParams();
		// The time string is forwarded unchanged along with the token.
		params.put("time", time);
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_ALLCOLUMN, params,
				responseHandler);
	}

	/**
	 * 请求所有通知,分页处理
	 * 
	 * @param context
	 * @param responseHandler
	 */

	public void requestNotifications(Context context, long sinceId,
			String type, AsyncHttpResponseHandler responseHandler)
	{
		RequestParams params = new RequestParams();
		// sinceId and type are forwarded unchanged for paging.
		params.put("sinceId", sinceId);
		params.put("type", type);
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_MYNOTIFICATION, params,
				responseHandler);
	}

	/**
	 * 请求单个通知详情
	 * 
	 * @param context
	 * @param responseHandler
	 */
	@Deprecated
	public void requestNotificationDetail(Context context, long Id,
			AsyncHttpResponseHandler responseHandler)
	{
		// Posts to the same URL as requestNotifications, but with an id instead of sinceId and
		// type.
		RequestParams params = new RequestParams();
		params.put("id", Id);
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_MYNOTIFICATION, params,
				responseHandler);
	}

	/**
	 * 请求消息通过订阅栏目
	 * 
	 * @param context
	 * @param columnId
	 * @param sinceId
	 * @param responseHandler
	 */

	public void requestMessageByNewColumn(Context context, String columnId,
			long sinceId, String type, AsyncHttpResponseHandler responseHandler)
	{
		// 加个判断订阅栏目是不是有null这个值

		if (columnId != null)
		{
			// Reached only for a non-null columnId; with null nothing is posted and
			// responseHandler never gets a callback.
			RequestParams params = new RequestParams();
			// Sent under the plural key columnIds as one string value.
			params.put("columnIds", columnId);
			params.put("sinceId", sinceId);
			params.put("type", type);
			params.put("token", QuadanixApplication.getInstance().getToken());
			post(context, Constants.REQUEST_NEWCOLUMN,
					params, responseHandler);
		}

	}

	/**
	 * 请求消息通过订阅栏目,分页请求
	 * 
	 * @param context
	 * @param columnId
	 * @param sinceId
	 * @param responseHandler
	 */

	public void requestMessageByColumn(Context context, long columnId,
			long sinceId, String type, AsyncHttpResponseHandler responseHandler)
	{
		// Paged request for a single numeric column id, sent to REQUEST_MESSAGEBYCOLUMN with
		// sinceId and type.
		RequestParams params = new RequestParams();
		// 订阅栏目Id
		params.put("columnId", columnId);
		params.put("sinceId", sinceId);
		params.put("type", type);
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_MESSAGEBYCOLUMN,
				params, responseHandler);
	}

	/**
	 * 请求消息详情
	 * 
	 * @param context
	 * @param loadurl
	 * @param Id
	 * @param responseHandler
	 */

	public void requestMessageDetail(Context context, String loadurl,long Id,
			AsyncHttpResponseHandler responseHandler)
	{
		RequestParams params = new RequestParams();
		params.put("id", Id);
		params.put("token", QuadanixApplication.getInstance().getToken());
		// The URL comes from the caller rather than from Constants.
		post(context, loadurl, params, responseHandler);
	}

	/**
	 * 搜索请求
	 * 
	 * @param context
	 * @param sinceId
	 * @param responseHandler
	 */

	public void requestSearch(Context context, long sinceId, String keyword,
			AsyncHttpResponseHandler responseHandler)
	{
		RequestParams params = new RequestParams();
		// Search is paged by sinceId, and the keyword is sent as given.
		params.put("sinceId", sinceId);
		params.put("keyword", keyword);
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_SEARCH, params,
				responseHandler);
	}

	public void requestVersion(Context context,
			AsyncHttpResponseHandler responseHandler)
	{
		// Null params: the request carries no body parameters and no token.
		post(context, Constants.REQUEST_VERSION, null,
				responseHandler);
	}

	/**
	 * 请求办公电话分类，比如职能部门
	 * 
	 * @param context
	 * @param time
	 * @param responseHandler
	 */

	public void requestOfficePhone(Context context, String time,
			AsyncHttpResponseHandler responseHandler)
	{
		// Same shape as requestAllColumn: the time string plus the token, sent to
		// REQUEST_OFFICEPHONE.
		RequestParams params = new RequestParams();
		params.put("time", time);
		params.put("token", QuadanixApplication.getInstance().getToken());
		post(context, Constants.REQUEST_OFFICEPHONE,
				params, responseHandler);
	}

	/**
	 * 请求下载文件
	 * 
	 * @param context
	 * @param url
	 * @param responseHandler
	 */

	public void requestFileDown(Context context, String url,
			AsyncHttpResponseHandler responseHandler)
	{
		// Posts to the caller's URL with null params and no token; the handler passed in decides
		// what happens to the body.
		post(context, url, null, responseHandler);
	}
	public void statisticsMessage(Context context, long id,
			AsyncHttpResponseHandler responseHandler)
	{
		// Sends the token and the message id to REQUEST_STATISTICS_MESSAGE.
		RequestParams params = new RequestParams();
		params.put("token", QuadanixApplication.getInstance().getToken());
		params.put("id", id);
		post(context, Constants.REQUEST_STATISTICS_MESSAGE,
				params, responseHandler);
	}
	public void statisticsNotification(Context context, long id,
			AsyncHttpResponseHandler responseHandler)
	{
		// Same as statisticsMessage, but the notification id goes to
		// REQUEST_STATISTICS_NOTIFICATION.
		RequestParams params = new RequestParams();
		params.put("token", QuadanixApplication.getInstance().getToken());
		params.put("id", id);
		post(context, Constants.REQUEST_STATISTICS_NOTIFICATION,
				params, responseHandler);
	}
}
