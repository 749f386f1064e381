/*
 * Lists campus notices. fillData creates the adapter and database and reads cached notices on a
 * background thread, falling back to a network pull when the cache is empty or the read fails.
 * getNewData and getOldData ask the server for notices after the first or before the last shown
 * id, add them to the top or bottom and save them to NotificationDB. A receiver registered between
 * onStart and onStop turns each Constants.NEW_NOTIFICATION broadcast into a pull for newer
 * notices. isRequesting, set in each callback's onStart and cleared in onFinish, stops a second
 * pull from starting while one runs.
 */
package com.quadanix.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.base.ui.BaseListFragment;
import com.quadanix.bean.Notification;
import com.quadanix.common.Constants;
import com.quadanix.db.NotificationDB;
import com.quadanix.http.NotificationRspons;
import com.quadanix.http.Request;
import com.quadanix.ui.DetailActivity;
import com.quadanix.ui.adapter.NotificationAdapter;
import com.quadanix.utils.LogUtil;

import java.util.List;

/**
 * 项目名称：quadanix
 * 类名称：NotificationFragment
 * 类描述：校园公告列表
 * 
 */
public class NotificationFragment extends BaseListFragment<Notification> {

	/**
	 * Id of the item the pull is measured from, 0 when there is none; getOldData's callback passes
	 * it to saveOldData, and isRequesting keeps it unchanged until then.
	 */
	private long sinceId;
	private NotificationDB notificationDB;
    private boolean isRequesting;
    /**
     * Each fragment registers its own receiver in onStart and unregisters it in onStop.
     */
    public NewNotifiReceiver receiver;
    
	public static NotificationFragment newInstance() {
		return new NotificationFragment();
	}
	
	@Override
	public void onStart() {

		// A fresh receiver on each start, so the object onStop unregisters is the one registered
		// here.
		receiver = new NewNotifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.NEW_NOTIFICATION);
        // Priority only affects ordered broadcasts, where this receiver is then offered the intent
        // first.
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(receiver, filter);
        LogUtil.i("info", "注册广播");
		super.onStart();
	}
	
	@Override
	public void onStop() {
		getActivity().unregisterReceiver(receiver);
		LogUtil.i("info","解注册广播");
		super.onStop();
	}
	
	@Override
	public void fillData() {
		// The adapter and database exist only after fillData has run, and getNewData, getOldData
		// and the receiver all use them.
		mAdapter = new NotificationAdapter(getActivity());
		notificationDB = new NotificationDB();
		mListView.getRefreshableView().setAdapter(mAdapter);
		new AsyncTask<Object, Integer, List<Notification>>(){
			@Override
			protected List<Notification> doInBackground(Object... arg0) {
				List<Notification> list = null;
				try {
					list = notificationDB.getNotifications();
				} catch (QuadanixException e) {
					e.printStackTrace();
					mTip.show(e.getMessage());
				}
				return list;
			}
			
			@Override
			protected void onPostExecute(List<Notification> result) {
				if(result != null && result.size() > 0){
					mAdapter.addOld(result);
					mAdapter.notifyDataSetChanged();
				}else{
					// With no cached rows, or a failed read that leaves null, a network pull
					// starts with sinceId 0.
					getNewData(null);
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list reports positions one higher than the adapter index, hence position - 1.
		Notification notification = mAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("data", notification);
		intent.putExtra(Constants.DATA_TYPE, Constants.TYPE_NOTIFICATION);
		startActivity(intent);
	}

	@Override
	public View inflateLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.menuright, container, false);
	}

	@Override
	public void getNewData(Notification first) {
		if(isRequesting) return;
		sinceId = 0;
		if(first != null){
			sinceId = first.getId();
		}
		
		// PULL_TYPE_AFTER asks for notices newer than sinceId; results go to the top of the list.
		Request.getInstance().requestNotifications(getActivity(), sinceId, Constants.PULL_TYPE_AFTER, new NotificationRspons() {
			
			@Override
			public void onStart() {
				isRequesting = true;
			}
			
			@Override
			public void onSuccess(List<Notification> response) {
				if(response.size() > 0){
					mAdapter.addNew(response);
					mAdapter.notifyDataSetChanged();
					notificationDB.saveNewData(response);
				}else{
					mTip.show("没有更新的数据啦");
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
	public void getOldData(Notification last) {
		if(isRequesting) return;
		sinceId = 0;
		if(last != null){
			sinceId = last.getId();
		}
		// PULL_TYPE_BEFORE asks for notices older than sinceId; results go to the bottom of the
		// list.
		Request.getInstance().requestNotifications(getActivity(), sinceId, Constants.PULL_TYPE_BEFORE, new NotificationRspons() {
			
			@Override
			public void onStart() {
				isRequesting = true;
			}
			
			@Override
			public void onSuccess(List<Notification> response) {
				if(response.size() > 0){
					mAdapter.addOld(response);
					mAdapter.notifyDataSetChanged();
					notificationDB.saveOldData(sinceId,response);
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
	
	/**
	 * 
	 * 类名称：NewNotifiReceiver 
	 * 类描述：推送新消息广播
	 * 
	 */
    public class NewNotifiReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Waits 500 ms on a separate thread so onReceive returns at once, then posts to the
			// main handler because getNewData changes the adapter; an empty list gives a null
			// first item and so sinceId 0.
			new Thread(){
				@Override
				public void run() {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					QuadanixApplication.handler.post(new Runnable() {
						
						@Override
						public void run() {
							getNewData(mAdapter.getFirst());
						}
					});
				}
			}.start();
		}
    }
}
