package com.quadanix.bean;

/**
 * 通知拉取类型
 * 
 *
 */
public enum REQUESTTYPE {
	/**
	 * Declaration order fixes the ordinal values, so reordering changes ordinal().
	 */
	TOUCH,		// 浏览类型
	LOAD		// 加载类型
}
