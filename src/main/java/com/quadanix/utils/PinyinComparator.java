/*
 * Orders contacts by their sort letters using case-sensitive String.compareTo.
 */
package com.quadanix.utils;

import com.quadanix.bean.Contact;

import java.util.Comparator;

class PinyinComparator implements Comparator<Contact> {

	public int compare(Contact o1, Contact o2) {
		// 按拼音首字母排序
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
