package com.quadanix.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.quadanix.R;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.Column;
import com.quadanix.bean.CommonEntity;
import com.quadanix.common.Constants;
import com.quadanix.db.ColumnDB;
import com.quadanix.http.ColumnRespons;
import com.quadanix.http.Request;
import com.quadanix.ui.adapter.ColumnAdapter;

import java.util.List;

/**
 * 栏目订阅: lists the columns ColumnDB holds, after fetching the ones changed since the saved
 * update time. Leaving returns RESULT_OK when a subscription was ticked or unticked.
 */
public class ColumnActivity extends BaseActivity implements BaseInit {

	private ListView mListView;
	private ColumnAdapter mAdapter;
	private ColumnDB columnDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column);
		setTitle(R.string.column_title);
		initViews();
		attachEvents();
		fillData();
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.column_list);
	}

	@Override
	public void attachEvents() {
		// Each row's check box writes its subscription to ColumnDB itself (ColumnAdapter).
	}

	@Override
	public void fillData() {
		columnDB = new ColumnDB();
		mAdapter = new ColumnAdapter(this);
		mListView.setAdapter(mAdapter);
		showColumns();
		requestData();
	}

	private void showColumns() {
		try {
			mAdapter.setData(columnDB.get());
		} catch (QuadanixException e) {
			showShortToast(e.getMessage());
		}
	}

	private void requestData() {
		final SharedPreferences sharedPreferences = getSharedPreferences(
				Constants.COLUMT_UPDATE_TIME, MODE_PRIVATE);
		String time = sharedPreferences.getString(Constants.COLUMT_UPDATE_TIME, null);
		Request.getInstance().requestAllColumn(this, time, new ColumnRespons() {

			@Override
			public void onSuccess(CommonEntity<Column> response) {
				List<Column> all = response.getArrs();
				// An answer with no columns leaves the table and the saved time as they are.
				if (all.size() > 0) {
					try {
						// Keeps the user's subscriptions and their order.
						columnDB.insert(all, columnDB.getSubscribed());
					} catch (QuadanixException e) {
						showShortToast(e.getMessage());
						return;
					}
					sharedPreferences.edit()
							.putString(Constants.COLUMT_UPDATE_TIME, response.getTime()).commit();
					showColumns();
				}
			}
		});
	}

	/**
	 * Back and the action bar's home both come here.
	 */
	@Override
	public void finish() {
		if (mAdapter.isColumnChanged()) {
			setResult(RESULT_OK);
		}
		super.finish();
	}
}
