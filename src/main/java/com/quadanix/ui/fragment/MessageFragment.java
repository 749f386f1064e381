/*
 * Shows the message list for one column, or the combined latest-messages list when the column id
 * equals Constants.NEW_COLUMN. onCreateView reads cached messages from MessageDB once through
 * fillData. setUserVisibleHint waits on a background thread until that first load has started,
 * then posts a pull for newer messages to the main handler. getNewData and getOldData take sinceId
 * from the first or last adapter item and call requestMessage, which hands the shared Rspons
 * callback to Request; Rspons uses its type to put results at the top or bottom and to save them.
 * QuadanixApplication.oldSelectColumn holds the serialized subscription list and is shared by
 * every instance.
 */
package com.quadanix.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.base.ui.BaseListFragment;
import com.quadanix.bean.Column;
import com.quadanix.bean.Message;
import com.quadanix.bean.REQUESTTYPE;
import com.quadanix.common.Constants;
import com.quadanix.db.ColumnDB;
import com.quadanix.db.MessageDB;
import com.quadanix.http.MessageRspons;
import com.quadanix.http.Request;
import com.quadanix.ui.DetailActivity;
import com.quadanix.ui.adapter.MessageAdapter;
import com.quadanix.utils.ParseDataUtil;
import com.quadanix.utils.PhoneInfoUtils;

import java.util.List;

/**
 * 项目名称：quadanix
 * 类名称：MessageFragment
 * 类描述：最新消息以及其它栏目列表
 * 
 */
public class MessageFragment extends BaseListFragment<Message> {
	private MessageDB messageDB;// 消息数据库
	private ColumnDB columnDB;
	/**
	 * Id of the item the current pull is measured from, or 0 when there is none; Rspons.onSuccess
	 * reads it again when saving older data, and isRequesting keeps it unchanged until the request
	 * finishes.
	 */
	private long sinceId;
	private long columnId;// 栏目Id，-1为最新消息，其他为栏目id
	private final int MESSAGE_REQUEST_CODE = 7;
	/**
	 * One callback object serves every request from this fragment; requestMessage overwrites its
	 * type each time, and isRequesting keeps two requests from sharing it at once.
	 */
	private Rspons respons = new Rspons();

	/**
	 * Volatile because the waiting thread in setUserVisibleHint reads it while the main thread
	 * sets it in onCreateView.
	 */
	private volatile boolean isLoad; // 控制是否加载
	private boolean isDisplay; // 控制是否可见
	private boolean isRequesting;
	/**
	 * Set by fillData when the latest list has fewer than two subscribed columns; while it is
	 * true, becoming visible sends no request.
	 */
	private boolean isNotColumn;// 是否为空（所有栏目中是否为空）

	public static MessageFragment newInstance(Column column) {
		MessageFragment fragment = new MessageFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("column", column);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The column comes from newInstance; a fragment created any other way has no arguments to
		// read here.
		Column column = getArguments().getParcelable("column");
		columnId = column.getId();
		messageDB = new MessageDB();
		columnDB = new ColumnDB();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflateLayout(inflater, container);
		initViews();
		attachEvents();
		mAdapter = new MessageAdapter(getActivity());
		mListView.getRefreshableView().setAdapter(mAdapter);
		// Only the first onCreateView reads the cache; when the view is created again, isLoad is
		// already true and the new adapter starts empty.
		if (!isLoad) {
			fillData();
		}
		isLoad = true;
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 无网络链接时不刷新
		if (PhoneInfoUtils.checkNetworkStyle(QuadanixApplication.getInstance()) == -1) {
			return;
		}

		if (isVisibleToUser) {
			isDisplay = true;
			new Thread() {
				@Override
				public void run() {
					// Polls every 150 ms off the main thread, because the visibility hint can
					// arrive before onCreateView has built the adapter.
					while (!isLoad) {
						try {
							sleep(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (isLoad) {
						// Posted to the main handler because getNewData changes the adapter and
						// the list view.
						QuadanixApplication.handler.post(new Runnable() {
							@Override
							public void run() {
								// 有订阅栏目时才请求新数据
								if (!isNotColumn) {
									// Marks the pull as automatic rather than a touch, so an empty
									// reply shows the no-data tip only while the adapter is empty.
									QuadanixApplication.REQUEST_TYPE = REQUESTTYPE.LOAD;
									getNewData(mAdapter.getFirst());
								}
							}
						});
					}
				}
			}.start();
		} else {
			isDisplay = false;
		}
	}

	@Override
	public View inflateLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.message, container, false);
	}

	@Override
	public void fillData() {
		// 判断是否以更换过订阅栏目（订阅或取消）
		try {
			List<Column> columns = columnDB.getSubscribed();
			// The serialized subscription list, compared with the copy kept in
			// QuadanixApplication.oldSelectColumn to notice subscribing or unsubscribing.
			String requestString = ParseDataUtil.parseArrayToString(columns);
			// Only the latest list depends on the subscription set; for example, going from
			// columns A,B to A,C changes the string, so the cached latest messages and the adapter
			// are cleared.
			if (Constants.NEW_COLUMN == columnId && !requestString.equals(QuadanixApplication.oldSelectColumn)) {
				if (QuadanixApplication.oldSelectColumn != null) {
					// 移除之前的栏目消息数据
					messageDB.clear();
					mAdapter.clear();
				}
				isNotColumn = false;
				// Zero or one column counts as no subscription: the cache read is skipped, and
				// oldSelectColumn becomes null so requestMessage shows the tip instead of sending.
				if (columns.size() < 2) {
					// 如果所有栏目都没有订阅则不发送获取新闻请求
					mTip.show(getString(R.string.message_no_column));
					isNotColumn = true;
					QuadanixApplication.oldSelectColumn = null;
					return;
				}
			}
			// Every other column also passes here, so opening any column page refreshes the shared
			// subscription string.
			QuadanixApplication.oldSelectColumn = requestString;
		} catch (QuadanixException e) {
			e.printStackTrace();
		}

		// Cached rows are read on a background thread and appended in onPostExecute on the main
		// thread.
		new AsyncTask<Object, Integer, List<Message>>() {
			@Override
			protected List<Message> doInBackground(Object... arg0) {
				List<Message> list = null;
				try {
					list = messageDB.getMessagesByColumnId(columnId);
				} catch (QuadanixException e) {
					e.printStackTrace();
					mTip.show(e.getMessage());
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<Message> result) {
				if (result != null && result.size() > 0) {
					mAdapter.addOld(result);
					mAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public void getNewData(Message first) {
		if (isRequesting) {
			return;
		}
		// 0 stands for no reference item, which happens when the adapter is empty.
		sinceId = 0;
		if (first != null) {
			sinceId = first.getId();
		}
		requestMessage(Constants.PULL_TYPE_AFTER);
	}

	@Override
	public void getOldData(Message last) {
		if (isRequesting) {
			return;
		}
		sinceId = 0;
		if (last != null) {
			sinceId = last.getId();
		}
		// Offline, older items come from MessageDB with the last id as the bound, or
		// Integer.MAX_VALUE for an empty list; the indicator is ended here because no
		// Rspons.onFinish will follow.
		if (PhoneInfoUtils.checkNetworkStyle(getActivity()) == -1) {
			try {
				mAdapter.addOld(messageDB.getOldMessage(columnId, last == null ? Integer.MAX_VALUE : last.getId()));
			} catch (QuadanixException e) {
				e.printStackTrace();
			}
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		} else {
			requestMessage(Constants.PULL_TYPE_BEFORE);
		}
	}

	/**
	 * The type set by requestMessage decides whether results go to the top with saveNewData
	 * (PULL_TYPE_AFTER) or to the bottom with saveOldData.
	 */
	class Rspons extends MessageRspons {
		private String type;

		public void setType(String type) {
			this.type = type;
		}

		@Override
		public void onStart() {
			isRequesting = true;
		}

		@Override
		public void onSuccess(List<Message> response) {
			if (response.size() > 0) {
				if (Constants.PULL_TYPE_AFTER.equals(type)) {
					mAdapter.addNew(response);
					messageDB.saveNewData(columnId, response);
				} else {
					mAdapter.addOld(response);
					messageDB.saveOldData(columnId, sinceId, response);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// An empty reply shows the tip after a touch-triggered pull, or whenever the list
				// is still empty.
				if ((QuadanixApplication.REQUEST_TYPE == REQUESTTYPE.TOUCH && response.size() == 0) || mAdapter.getCount() == 0) {
					mTip.show(getString(R.string.message_no_data));
				}
			}
		}

		@Override
		public void onFailure(String msg) {
			mTip.show(msg);
		}

		@Override
		public void onFinish() {
			// Ends the pull indicator and clears isRequesting so the next pull can run.
			mListView.onRefreshComplete();
			isRequesting = false;
		}
	}

	public void requestMessage(String type) {
		respons.setType(type);
		if (columnId == Constants.NEW_COLUMN) { // 请求最新消息
			// null here means fillData found no subscribed columns; the pull ends at once and
			// isRequesting is never set.
			if (QuadanixApplication.oldSelectColumn == null) {
				mTip.show(getString(R.string.message_no_column));
				mListView.onRefreshComplete();
			} else {
				// The latest list sends the whole subscription string; any other column sends only
				// its own id.
				Request.getInstance().requestMessageByNewColumn(getActivity(), QuadanixApplication.oldSelectColumn, sinceId, type, respons);
			}
		} else {
			Request.getInstance().requestMessageByColumn(getActivity(), columnId, sinceId, type, respons);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list reports positions one higher than the adapter index, hence position - 1.
		Message message = mAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("data", message);
		intent.putExtra(Constants.DATA_TYPE, Constants.TYPE_MESSAGE);
		// The request code marks the result, which onActivityResult only passes to the superclass.
		startActivityForResult(intent, MESSAGE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
