/*
 * Searches messages by keyword and appends the results page by page. Only pulling up from the
 * bottom is enabled, and both that pull and the search button lead to getOldData, which reads the
 * keyword from the text field and sends the last shown id as sinceId. Results are shown but not
 * stored, and the getNewData override has no body.
 */
package com.quadanix.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadanix.R;
import com.quadanix.base.ui.BaseListFragment;
import com.quadanix.bean.Message;
import com.quadanix.common.Constants;
import com.quadanix.http.MessageRspons;
import com.quadanix.http.Request;
import com.quadanix.ui.DetailActivity;
import com.quadanix.ui.adapter.MessageAdapter;

import java.util.List;

/**
 * 项目名称：quadanix
 * 类名称：SearchFragment
 * 类描述：消息搜索
 * 
 */
public class SearchFragment extends BaseListFragment<Message> implements View.OnClickListener{
	private ImageButton mSearch;// 搜索按钮
	private EditText mSearchKey;// 搜索关键字
	/**
	 * 0 asks for the first page; otherwise the last shown result's id asks for the page after it.
	 */
	private long sinceId;
	private boolean isRequesting;

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		// Only pulling up from the end of the list is enabled, so no pull for newer results
		// exists.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mSearch = (ImageButton) mView.findViewById(R.id.search_do);
		mSearchKey = (EditText) mView.findViewById(R.id.search_key);
		mSearch.setOnClickListener(this);
	}
	
	@Override
	public void fillData() {
		// Created here rather than in initViews; onClick and getOldData both need it.
		mAdapter = new MessageAdapter(getActivity());
		mListView.getRefreshableView().setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list reports positions one higher than the adapter index, hence position - 1.
		Message message = mAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("data", message);
		intent.putExtra(Constants.DATA_TYPE, Constants.TYPE_MESSAGE);
		startActivity(intent);
	}

	@Override
	public View inflateLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.search, container, false);
	}

	/**
	 * Left without a body, since PULL_FROM_END mode offers no pull for newer results.
	 */
	@Override
	public void getNewData(Message first) {
	}

	@Override
	public void getOldData(Message last) {
		if(isRequesting) return;
		sinceId = 0;
		if(last != null){
			sinceId = last.getId();
		}
		// The keyword is read again on every pull, trimmed; an empty or all-space entry stops here
		// and ends the indicator itself because no onFinish will come.
		String key = mSearchKey.getText().toString().trim();
		if(TextUtils.isEmpty(key)){
			showToast("请输入搜索关键字");
			mListView.onRefreshComplete();
			return;
		}
		
		// Each reply adds one page to the bottom; the callback's onFinish ends the indicator and
		// clears isRequesting.
		Request.getInstance().requestSearch(getActivity(), sinceId, key, new MessageRspons() {
			
			@Override
			public void onStart() {
				isRequesting = true;
			}
			
			@Override
			public void onSuccess(List<Message> response) {
				if(response.size() > 0){
					mAdapter.addOld(response);
					mAdapter.notifyDataSetChanged();
				}else{
					mTip.show("没有更多数据啦");
				}
			}
			
			@Override
			public void onFailure(String msg) {
				mTip.show(msg);
			}
			
			@Override
			public void onFinish() {
				mListView.onRefreshComplete();
				isRequesting = false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_do:
			// setRefreshing only shows the indicator (the list calls its refresh listener on a pull
			// alone), so the search goes out here as a pull-up sends it; getOldData reads the keyword.
			// A new search starts from the first page, without the earlier results.
			mAdapter.clear();
			mListView.setRefreshing();
			getOldData(mAdapter.getLast());
			break;

		default:
			break;
		}
	}
}
