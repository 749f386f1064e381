/*
 * Binds Notification items to rows reused through a ViewHolder and fills the title, organization,
 * publish date and an optional logo. The title is coloured by read state. The title size is read
 * from the application-wide font size on each bind, so a change shows when rows are next drawn.
 */
package com.quadanix.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.quadanix.bean.Notification;

/** 通知 */
public class NotificationAdapter extends BaseAdapter<Notification> {

	public NotificationAdapter(Context context) {
		super(context);

	}

	private static class ViewHolder {
		TextView messageTitle;
		TextView messageOrganizationName;
		TextView messagePublishtime;
		ImageView messageImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.notification_item, null);
			holder = new ViewHolder();
			holder.messageTitle = (TextView) convertView.findViewById(R.id.messageTitle);
			holder.messageOrganizationName = (TextView) convertView.findViewById(R.id.messageOrganizationName);
			// The date goes into the view with id notificationPublishtime, kept in the holder
			// field named messagePublishtime.
			holder.messagePublishtime = (TextView) convertView.findViewById(R.id.notificationPublishtime);
			holder.messageImage = (ImageView) convertView.findViewById(R.id.messageImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notification notification = mList.get(position);
		holder.messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, QuadanixApplication.font_size);
		holder.messageTitle.setText(notification.getTitle());
		holder.messageOrganizationName.setText(notification.getOrgName());
		holder.messagePublishtime.setText(notification.getPublishDate());
		// Both branches set visibility, so a reused row never shows the logo of its previous
		// notification.
		if (!TextUtils.isEmpty(notification.getLogoPath())) {
			holder.messageImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(notification.getLogoPath(), holder.messageImage);
		} else {
			holder.messageImage.setVisibility(View.GONE);
		}

		// Both branches set the colour, so a reused row never keeps the read or unread colour of
		// its previous notification.
		if (notification.isRead()) {
			holder.messageTitle.setTextColor(mContext.getResources().getColor(R.color.message_item_textcolor_hasread));
		} else {
			holder.messageTitle.setTextColor(mContext.getResources().getColor(R.color.message_item_textcolor_notread));
		}
		return convertView;
	}

}
