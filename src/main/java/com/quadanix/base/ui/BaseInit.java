package com.quadanix.base.ui;

/**
 * 界面初始化接口
 *
 */
public interface BaseInit {
	
	/**
	 * 初始化控件
	 */
	public void initViews();
	/**
	 * 给那些控件加上Listener
	 */
	public void attachEvents();
	/**
	 * 填充数据
	 */
	public void fillData();
	
}
