package com.quadanix.ui;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.quadanix.R;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.utils.PhoneInfoUtils;

/**
 * 网络状态: shows the phone's current connection.
 */
public class NetWorkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network);
		setTitle(R.string.menuleft_network);
		TextView state = (TextView) findViewById(R.id.network_state);
		switch (PhoneInfoUtils.checkNetworkStyle(this)) {
		case -1:
			state.setText(R.string.network_none);
			break;
		case ConnectivityManager.TYPE_WIFI:
			state.setText(R.string.network_wifi);
			break;
		default:
			state.setText(R.string.network_mobile);
			break;
		}
	}
}
