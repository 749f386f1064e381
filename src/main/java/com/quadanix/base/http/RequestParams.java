package com.quadanix.base.http;

/**
 * The parameters Request posts with each call.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
