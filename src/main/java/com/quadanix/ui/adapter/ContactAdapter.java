/*
 * Binds Contact items to four text fields through a ViewHolder kept in the view tag. It also acts
 * as a SectionIndexer that maps between list indexes and the first sort letter of each contact.
 * Both index methods use that letter's character code as the section number, and getSections
 * returns null.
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
import com.quadanix.bean.Contact;

public class ContactAdapter extends BaseAdapter<Contact> implements SectionIndexer {

	/** 用来定位是否发生改变 */
	private boolean changed;

	public boolean isColumnChanged() {
		return changed;
	}

	public ContactAdapter(Context context) {
		super(context);

	}

	private static class ViewHolder {
		TextView name;
		TextView clazz;
		TextView addr;
		TextView phone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.contact_item_name);
			holder.clazz = (TextView) convertView.findViewById(R.id.contact_item_clazz);
			holder.addr = (TextView) convertView.findViewById(R.id.contact_item_addr);
			holder.phone = (TextView) convertView.findViewById(R.id.contact_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Contact item = mList.get(position);
		// The view held as name receives the department value.
		holder.name.setText(item.getDepartment());
		holder.clazz.setText(item.getClazz());
		holder.addr.setText(item.getAddress());
		holder.phone.setText(item.getPhone());
		return convertView;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Takes a list index and returns the character code of that contact's first sort letter,
		// e.g. 'A' gives 65. The letter is not upper-cased here, unlike in getSectionForPosition.
		Contact contact = mList.get(sectionIndex);
		return contact.getSortLetters().charAt(0);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Takes a character code and scans from index 0 for the first contact whose upper-cased
		// first sort letter matches it, returning that index or -1. An empty sort string makes
		// charAt(0) throw.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			String sortStr = mList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == position) {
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
