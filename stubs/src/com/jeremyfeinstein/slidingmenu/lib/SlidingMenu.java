// Stand-in for the SlidingMenu side-menu library, which has no served package: a FrameLayout
// holding the content, a left (behind) menu and a right (secondary) menu. A menu shows over the
// content, leaving its offset of the content uncovered (dimmed by the fade degree, with the
// shadow drawn along the menu's edge); a tap there closes it. No drag gestures: the touch mode
// is only kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout mContent;
	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private Drawable mShadow;
	private Drawable mSecondaryShadow;
	private int mShadowWidth;
	private float mFadeDegree;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
		setWillNotDraw(false);
		mContent = new FrameLayout(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.LEFT));
		addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// A menu takes the touches that land on it, so none reach the content beneath.
		mMenu.setClickable(true);
		mSecondaryMenu.setClickable(true);
		mMenu.setVisibility(GONE);
		mSecondaryMenu.setVisibility(GONE);
	}

	/** Puts the view into the content container, in place of what it held. */
	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	/** Puts the view into the left (behind) menu, in place of what it held. */
	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view);
	}

	public void setSecondaryMenu(int layout) {
		mSecondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, mSecondaryMenu, true);
	}

	public void setBehindOffsetRes(int resId) {
		((LayoutParams) mMenu.getLayoutParams()).rightMargin = dimen(resId);
		mMenu.requestLayout();
	}

	public void setSecondaryMenuOffsetRes(int resId) {
		((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = dimen(resId);
		mSecondaryMenu.requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = dimen(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId, getContext().getTheme());
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId, getContext().getTheme());
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** LEFT: only the left menu opens; RIGHT: only the right one; LEFT_RIGHT: both. */
	public void setMode(int mode) {
		mMode = mode;
		showContent();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenu.getVisibility() == VISIBLE || mSecondaryMenu.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		show(mMode != RIGHT ? mMenu : null);
	}

	public void showSecondaryMenu() {
		show(mMode != LEFT ? mSecondaryMenu : null);
	}

	public void showContent() {
		show(null);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void show(View menu) {
		mMenu.setVisibility(menu == mMenu ? VISIBLE : GONE);
		mSecondaryMenu.setVisibility(menu == mSecondaryMenu ? VISIBLE : GONE);
		invalidate();
	}

	private int dimen(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View menu = mMenu.getVisibility() == VISIBLE ? mMenu
				: mSecondaryMenu.getVisibility() == VISIBLE ? mSecondaryMenu : null;
		if (menu != null && ev.getAction() == MotionEvent.ACTION_DOWN
				&& (ev.getX() < menu.getLeft() || ev.getX() >= menu.getRight())) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		boolean left = mMenu.getVisibility() == VISIBLE;
		if (!left && mSecondaryMenu.getVisibility() != VISIBLE) {
			return;
		}
		View menu = left ? mMenu : mSecondaryMenu;
		int from = left ? menu.getRight() : 0;
		int to = left ? getWidth() : menu.getLeft();
		canvas.save();
		canvas.clipRect(from, 0, to, getHeight());
		canvas.drawColor(Color.argb((int) (mFadeDegree * 255), 0, 0, 0));
		Drawable shadow = left ? mShadow : mSecondaryShadow;
		if (shadow != null) {
			int edge = left ? from : to - mShadowWidth;
			shadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			shadow.draw(canvas);
		}
		canvas.restore();
	}
}
