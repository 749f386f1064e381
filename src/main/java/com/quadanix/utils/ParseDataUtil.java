/*
 * Joins the ids of a Column list with commas, so ids 3, 7 and 9 give "3,7,9"; the list must hold
 * at least one element.
 */
package com.quadanix.utils;

import com.quadanix.bean.Column;

import java.util.List;

public class ParseDataUtil {
	public static String parseArrayToString(List<Column> columnId) {
		StringBuilder sb = new StringBuilder(String.valueOf(columnId.get(0)
				.getId()));
		int len = columnId.size();
		for (int i = 1; i < len; i++) {
			sb.append(",").append(String.valueOf(columnId.get(i).getId()));
		}
		return sb.toString();
	}
}
