package com.quadanix.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadanix.R;
import com.quadanix.base.ui.BaseActivity;

/**
 * Shows the images of a page (extra "imageSrc"), from the tapped one (extra "position"); swiping
 * moves to the others.
 */
public class ShowWebImageActivity extends BaseActivity {

	private String[] imageSrc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_web_image);
		imageSrc = getIntent().getStringArrayExtra("imageSrc");
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new ImageAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageSrc.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ShowWebImageActivity.this);
			ImageLoader.getInstance().displayImage(imageSrc[position], image);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
