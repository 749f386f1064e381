/*
 * Inflates a new message_item view on every call and fills the title, organization, publish date
 * and optional logo. The row gets a highlighted background when the day and month read from the
 * publish date match the current date. Both are read relative to the first '-' in the date string.
 */
package com.quadanix.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseAdapter;
import com.quadanix.bean.Message;

import java.util.Calendar;

/** 信息适配器 */
public class MessageAdapter extends BaseAdapter<Message> {

	public MessageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view is replaced, so the highlight set below never carries over to another
		// row.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
		TextView messageTitle = (TextView) convertView.findViewById(R.id.messageTitle);
		TextView messageOrganizationName = (TextView) convertView.findViewById(R.id.messageOrganizationName);
		TextView messagePublishtime = (TextView) convertView.findViewById(R.id.messagePublishtime);
		ImageView messageImage = (ImageView) convertView.findViewById(R.id.messageImage);
		Message message = mList.get(position);
		messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, QuadanixApplication.font_size);
		messageTitle.setText(message.getTitle());
		messageOrganizationName.setText(message.getOrgName());
		messagePublishtime.setText(message.getPublishDate());
		if (!TextUtils.isEmpty(message.getLogoPath())) {
			messageImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(message.getLogoPath(), messageImage);
		} else {
			messageImage.setVisibility(View.GONE);
		}

		// 将当天的消息设置为另一种背景
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		// Takes the two characters after the first '-', e.g. "06-15 10:30" gives index 2 and
		// substring(3, 5) = "15". Shorter text throws, and non-digits make parseInt throw.
		String time = message.getPublishDate().substring(message.getPublishDate().indexOf("-") + 1,
				message.getPublishDate().indexOf("-") + 3);
		Log.i("hehe", time + "     " + c.get(Calendar.DAY_OF_MONTH));

		// 判断当天
		if (c.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(time)
				&& Math.abs(((c.get(Calendar.MONTH)) + 1 - Integer.parseInt((message.getPublishDate().split("-")[0]))))
						< 1) {
			convertView.setBackgroundResource(R.drawable.message_bg_new_selector);
		}
		return convertView;
	}
}
