/*
 * Lists organization names and shows a letter header above the first name of each initial group. A
 * name's initial is the first letter of SortUtil.getSpelling(name), upper-cased. getView gets the
 * row's initial code from getPositionForSection, then asks getSectionForPosition for the first
 * index with that initial. The header shows only when that index is the row itself, so names
 * sharing an initial get one header in total, at their first occurrence.
 */
package com.quadanix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadanix.R;
import com.quadanix.base.ui.BaseAdapter;
import com.quadanix.utils.SortUtil;

import java.util.List;

public class OrganizationAdaper extends BaseAdapter<String> implements SectionIndexer {

	public OrganizationAdaper(Context context) {
		super(context);

	}

	@Override
	public void clear() {
		// Neither clear nor addAll triggers a redraw, so the list view shows the change only after
		// the adapter is notified.
		mList.clear();
	}

	public void addAll(List<String> adds) {
		mList.addAll(adds);
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		String mContent = mList.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.organization_item, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.organization_item_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.organization_item_catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		int section = getPositionForSection(position);
		// For initials A, A, B: row 1 maps to 65, whose first index is 0, so it has no header; row
		// 2 is the first B and shows "B".
		if (position == getSectionForPosition(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(SortUtil.getSpelling(mContent).substring(0, 1).toUpperCase());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(getItem(position));
		return view;
	}

	@Override
	public int getPositionForSection(int position) {
		String org = mList.get(position);
		// Takes a list index and returns the code of its upper-cased initial, e.g. 66 for B. An
		// empty spelling makes substring throw.
		return SortUtil.getSpelling(org).substring(0, 1).toUpperCase().charAt(0);
	}

	@Override
	public int getSectionForPosition(int section) {
		// Takes a character code and scans from index 0 on every call, so each bound row costs
		// time in proportion to the list length. Returns -1 when no name matches.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			String sortStr = SortUtil.getSpelling(mList.get(i)).substring(0, 1);
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
