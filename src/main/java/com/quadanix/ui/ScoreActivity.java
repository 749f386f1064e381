package com.quadanix.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.common.Constants;
import com.quadanix.utils.WebViewUtil;

/**
 * 成绩查询: the server's score page for the user and the extra "type" (1 Beijing, 2 Baoding).
 */
public class ScoreActivity extends BaseActivity implements BaseInit {

	private WebView webView;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		setTitle(R.string.menuleft_search_score);
		type = getIntent().getIntExtra("type", 1);
		initViews();
		attachEvents();
		fillData();
	}

	@Override
	public void initViews() {
		webView = WebViewUtil.initWebView(this, false);
	}

	@Override
	public void attachEvents() {
		// Links of the score pages open in this WebView, not in a browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void fillData() {
		webView.loadUrl(Constants.REQUEST_SEARCHSCORE + "?token="
				+ QuadanixApplication.getInstance().getToken() + "&type=" + type);
	}
}
