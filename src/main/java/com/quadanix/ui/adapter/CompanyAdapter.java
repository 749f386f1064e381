/*
 * Shows Company key/value pairs as two text columns. A fresh company_info_item view is inflated on
 * every call, and any recycled view is ignored. Value text on rows 2, 3 and 4 is underlined.
 */
package com.quadanix.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanix.R;
import com.quadanix.base.ui.BaseAdapter;
import com.quadanix.bean.Company;
import com.quadanix.utils.LogUtil;

import java.util.List;

/** 企业简介、企业信息 R.layout.company_info_item */
public class CompanyAdapter extends BaseAdapter<Company> {
	public CompanyAdapter(Context context) {
		super(context);
	}

	public CompanyAdapter(Context context, List<Company> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(R.layout.company_info_item, null);
		TextView tvKey = (TextView) convertView.findViewById(R.id.tv_company_item_key);
		TextView tvValue = (TextView) convertView.findViewById(R.id.tv_company_item_value);
		Company data = getItem(position);

		// setFlags replaces all of the value Paint's flags with the underline flag. Views are
		// never reused, so other rows never inherit the underline.
		if (position == 2 || position == 3 || position == 4) {
			LogUtil.i("info", "position=" + position + ",data=" + data.getKey());
			tvValue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}

		tvKey.setText(data.getKey());
		tvValue.setText(data.getValue());
		return convertView;
	}
}
