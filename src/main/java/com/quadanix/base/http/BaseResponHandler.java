/*
 * Reduces the JSON HTTP handler's callbacks to onSuccess(T) and onFailure(String). Failures are
 * sorted by status code: 0 shows a local network error text, the login-expired code clears the
 * user and opens LoginActivity, and any other code shows the throwable's message.
 */
package com.quadanix.base.http;

import android.content.Intent;
import android.widget.Toast;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.common.Constants;
import com.quadanix.ui.LoginActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class BaseResponHandler<T> extends
		BaseJsonHttpResponseHandler<T> {

	public abstract void onSuccess(T ret);

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, T response) {
		onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, T errorResponse) {
		if(statusCode==0){
			onFailure(QuadanixApplication.getInstance().getString(R.string.localnetworkerror));
		}else if (statusCode == Constants.ERROR_CODE_LOGIN_OVERDUE){
			startLogin();
		}else{
			onFailure(throwable.getMessage());
		}
	}
	public void startLogin(){
		
		QuadanixApplication.getInstance().clearUserInfo();
		Intent itn = new Intent(QuadanixApplication.getInstance(), LoginActivity.class);
		// The context is the application, not an activity, so Android requires
		// FLAG_ACTIVITY_NEW_TASK to start LoginActivity from it.
		itn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		QuadanixApplication.getInstance().startActivity(itn);
		Toast.makeText(QuadanixApplication.getInstance(), R.string.login_overdue, Toast.LENGTH_LONG).show();
		
		QuadanixApplication.clearActivity();
		
	}

	@Override
	protected Throwable parseErrorResponse(String rawJsonData)
			throws Throwable {
		// A body that is not a JSON object makes this constructor throw JSONException out of the
		// method; a missing errmsg key gives an empty message.
		JSONObject res = new JSONObject(rawJsonData);
		String errmsg = res.optString("errmsg");
		return new QuadanixException(errmsg);
	}

	/**
	 * Subclasses may override this to show failures other than as a short toast.
	 */
	public void onFailure(String msg) {
		Toast.makeText(QuadanixApplication.getInstance(), msg,
				Toast.LENGTH_SHORT).show();
	};
}
