package com.quadanix.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quadanix.R;
import com.quadanix.base.ui.BaseFragmentActivity;
import com.quadanix.http.Request;
import com.quadanix.ui.fragment.SearchFragment;

/**
 * 消息搜索: hosts SearchFragment.
 */
public class SearchActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentframe);
		setTitle(R.string.menuleft_search);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		SearchFragment fragment = SearchFragment.newInstance();
		t.replace(R.id.content, fragment);
		t.commit();
	}

	@Override
	protected void onDestroy() {
		Request.cancel(this);
		super.onDestroy();
	}
}
