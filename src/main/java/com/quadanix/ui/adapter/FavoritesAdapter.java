/*
 * Shows favorited Message items as rows with a left content pane and a right delete pane whose
 * pixel width comes from the constructor. getView fills the title at the application-wide font
 * size, the organization, the date and an optional logo loaded through Universal Image Loader.
 * Clicks on the right pane go to a listener registered with setOnRightItemClickListener, together
 * with the row position. Row ids are message ids rather than positions.
 */
package com.quadanix.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseAdapter;
import com.quadanix.bean.Message;

import java.util.ArrayList;

/** 收藏适配器 */
public class FavoritesAdapter extends BaseAdapter<Message> {

	/**
	 * Hides any inherited mContext; getView inflates with this field, which the constructor sets.
	 */
	private Context mContext = null;
	/**
	 * Width in pixels of the delete pane, applied to every row on each bind.
	 */
	private int mRightWidth = 0;

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	@Override
	public long getItemId(int position) {
		return mList.get(position).getId();
	}

	/**
	 * Stays null until a listener is set; until then, clicks on the delete pane do nothing.
	 */
	private onRightItemClickListener mListener = null;

	public FavoritesAdapter(Context context, ArrayList<Message> mData, int mRightWidth) {
		super(context);
		this.mContext = context;
		// The caller's list is kept by reference, not copied.
		this.mList = mData;
		this.mRightWidth = mRightWidth;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflating with parent and false gives the root its layout params from the parent
			// without attaching it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.favorites_item, parent, false);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			holder.messageTitle = (TextView) convertView.findViewById(R.id.messageTitle);
			holder.messageOrganizationName = (TextView) convertView.findViewById(R.id.messageOrganizationName);
			holder.messagePublishtime = (TextView) convertView.findViewById(R.id.messagePublishtime);
			holder.messageImage = (ImageView) convertView.findViewById(R.id.messageImage);
			holder.tvDel = (TextView) convertView.findViewById(R.id.item_right_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		// Layout params are rebuilt on every bind, so a recycled row always gets full width for
		// the left pane and the current mRightWidth for the right pane.
		holder.item_left.setLayoutParams(lp1);

		// 设置删除View的宽度，button高度和ItemView等高，所以只设置宽度
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		Message message = mList.get(position);
		holder.messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, QuadanixApplication.font_size);
		holder.messageTitle.setText(message.getTitle());
		holder.messageOrganizationName.setText(message.getOrgName());
		holder.messagePublishtime.setText(message.getPublishDate());
		// Visibility is set in both branches, so a recycled row that showed a logo does not keep
		// it for a message without one.
		if (!TextUtils.isEmpty(message.getLogoPath())) {
			holder.messageImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(message.getLogoPath(), holder.messageImage);
		} else {
			holder.messageImage.setVisibility(View.GONE);
		}
		// A new listener is made on each bind and captures this row's position, so a recycled view
		// never reports the position it had before.
		holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		this.mListener = listener;
	}

	static class ViewHolder {
		RelativeLayout item_left;
		RelativeLayout item_right;
		TextView tvDel;
		TextView messageTitle;
		TextView messageOrganizationName;
		TextView messagePublishtime;
		ImageView messageImage;
	}

}
