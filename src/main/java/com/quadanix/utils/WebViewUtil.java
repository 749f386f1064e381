/*
 * Configures the activity's R.id.webview WebView with DOM storage, app cache, file access,
 * JavaScript and a font size read from preferences, then returns it.
 */
package com.quadanix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadanix.R;
import com.quadanix.common.Constants;

public class WebViewUtil {
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public static WebView initWebView(Activity context, boolean isCache) {
		WebView mWebView = (WebView) context.findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// isCache picks LOAD_DEFAULT or LOAD_NO_CACHE, and this choice is the cache mode that
		// stays in effect.
		if (isCache) { // 判断本地缓存是否需要添加
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		settings.setBlockNetworkImage(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setSupportZoom(false);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The preference is stored as a string and must parse as an integer, otherwise parseInt
		// throws NumberFormatException.
		int fontsize = Integer.parseInt(sharedPreferences.getString(
				"font_size", Constants.DEFAULT_TEXTSIZE));
		settings.setDefaultFontSize(fontsize);
		settings.setDefaultFixedFontSize(fontsize);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Above HONEYCOMB, font sizes 15, 18, 20 and 22 map to text zoom 80, 100, 120 and 140
		// percent; any other size leaves the zoom untouched.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			switch (fontsize) {
			case 15:
				settings.setTextZoom(80);
				break;
			case 18:
				settings.setTextZoom(100);
				break;
			case 20:
				settings.setTextZoom(120);
				break;
			case 22:
				settings.setTextZoom(140);
				break;
			}
		}

		settings.setDefaultTextEncodingName("UTF-8");

		return mWebView;
	}
}
