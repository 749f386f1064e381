package com.quadanix.base.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Common list adapter: holds the context and the backing list, and adds newer items on top and
 * older ones at the end. addNew and addOld leave notifyDataSetChanged to the caller; clear and
 * setData refresh the list themselves.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	protected List<T> mList;

	public BaseAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public BaseAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The newest item, or null when the list is empty. */
	public T getFirst() {
		return mList.isEmpty() ? null : mList.get(0);
	}

	/** The oldest item, or null when the list is empty. */
	public T getLast() {
		return mList.isEmpty() ? null : mList.get(mList.size() - 1);
	}

	/** Puts newer items on top, keeping their given order. */
	public void addNew(List<T> list) {
		mList.addAll(0, list);
	}

	/** Appends older items at the end. */
	public void addOld(List<T> list) {
		mList.addAll(list);
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void setData(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public List<T> getmList() {
		return mList;
	}
}
