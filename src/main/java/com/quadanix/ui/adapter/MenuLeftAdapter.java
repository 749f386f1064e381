/*
 * Fills side-menu rows with an icon and a name from each MenuLeft item, reusing rows through a
 * ViewHolder kept in the view tag. The item's logo resource id is applied as the image view's
 * background, not as its image source.
 */
package com.quadanix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.R;
import com.quadanix.base.ui.BaseAdapter;
import com.quadanix.bean.MenuLeft;

import java.util.List;

public class MenuLeftAdapter extends BaseAdapter<MenuLeft> {

	private static class ViewHolder {
		ImageView menuleft_logo;
		TextView menuleft_name;

	}

	public MenuLeftAdapter(Context context, List<MenuLeft> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menuleft_item, null);
			holder = new ViewHolder();
			holder.menuleft_logo = (ImageView) convertView.findViewById(R.id.menuleft_logo);
			holder.menuleft_name = (TextView) convertView.findViewById(R.id.menuleft_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MenuLeft item = mList.get(position);
		// The value must be a drawable resource id; setBackgroundResource with 0 removes the
		// background instead.
		holder.menuleft_logo.setBackgroundResource(item.getLogores());
		holder.menuleft_name.setText(item.getMenuname());

		return convertView;
	}

}
