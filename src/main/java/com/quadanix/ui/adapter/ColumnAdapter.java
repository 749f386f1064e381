/*
 * Binds Column items to checkbox rows and keeps each item's subscribed flag (1 or 0) in step with
 * its checkbox. Every real toggle is written to ColumnDB and raises a changed flag, which a caller
 * can read and reset. getView sets each box from its item, except row 0, which is always checked
 * and cannot be clicked. getSubscribedColum then collects the items whose flag is 1.
 */
package com.quadanix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quadanix.R;
import com.quadanix.base.ui.BaseAdapter;
import com.quadanix.bean.Column;
import com.quadanix.common.Constants;
import com.quadanix.db.ColumnDB;

import java.util.ArrayList;
import java.util.List;

/** 栏目设置适配器 */
public class ColumnAdapter extends BaseAdapter<Column> {

	/**
	 * Database helper the checkbox listener uses to store each subscription toggle.
	 */
	private ColumnDB db = new ColumnDB();

	private static class ViewHolder {
		CheckBox column;
	}

	/**
	 * Set to true by the listener after a stored toggle; it is cleared only through
	 * setColumnChanged.
	 */
	private boolean changed;

	public boolean isColumnChanged() {
		return changed;
	}

	public void setColumnChanged(boolean changed) {
		this.changed = changed;
	}

	public ColumnAdapter(Context context) {
		super(context);
	}

	public ColumnAdapter(Context context, List<Column> list) {
		super(context, list);
	}

	/** 获取选中栏目列表 */
	public ArrayList<Column> getSubscribedColum() {
		// Walks mList in order, so the result keeps list order; it is an empty list when no item
		// has flag 1.
		ArrayList<Column> tempColum = new ArrayList<Column>();
		int n = mList.size();
		for (int i = 0; i < n; i++) {
			Column temp = mList.get(i);
			if (temp.getSubscribed() == 1) {
				tempColum.add(temp);
			}
		}
		return tempColum;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.column_item, null);
			holder = new ViewHolder();
			// The inflated root itself is cast to CheckBox, so the root of column_item must be a
			// CheckBox.
			holder.column = (CheckBox) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Column item = mList.get(position);
		holder.column.setText(item.getName());

		// The listener is set again on every bind so a recycled checkbox writes to the row now
		// shown. Binding only sets the box to the row's own value, which is no change.
		holder.column.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ignores a position that no longer exists after the list has shrunk.
				if (position >= getCount())
					return;
				// Rows whose id equals Constants.NEW_COLUMN are never written.
				if (mList.get(position).getId() == Constants.NEW_COLUMN)
					return;
				if (mList.get(position).getSubscribed() == (isChecked ? 1 : 0))
					return;
				// The in-memory flag changes before the database write, so getSubscribedColum
				// reflects the toggle at once.
				mList.get(position).setSubscribed(isChecked ? 1 : 0);
				db.updateSubscribed(isChecked ? 1 : 0, mList.get(position).getId());
				changed = true;
			}

		});

		// The listener is already attached here. If row 0's item holds flag 0 and its id is not
		// NEW_COLUMN, forcing the box checked stores flag 1 for it and sets changed.
		if (position == 0) {
			holder.column.setChecked(true);
			holder.column.setClickable(false);
		} else {
			if (item.getSubscribed() == 1)
				holder.column.setChecked(true);
			else
				holder.column.setChecked(false);
			holder.column.setClickable(true);
		}
		return convertView;
	}
}
