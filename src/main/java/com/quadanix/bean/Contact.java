package com.quadanix.bean;

import com.quadanix.utils.SortUtil;

/**
 * One office phone entry: a department of an organisation (org), grouped by clazz.
 */
public class Contact {
	private String org;
	private String clazz;
	private int clazzType;
	private String department;
	private String address;
	private String phone;
	private String sortLetters;

	public String getOrg() {
		return org;
	}
	public String getClazz() {
		return clazz;
	}
	public int getClazzType() {
		return clazzType;
	}
	public String getDepartment() {
		return department;
	}
	public String getAddress() {
		return address;
	}
	public String getPhone() {
		return phone;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	/**
	 * Sets the upper-case first letter of the department's spelling, e.g. "教务处" gives "J".
	 */
	public void setSortLetters() {
		sortLetters = SortUtil.getSpelling(department).substring(0, 1).toUpperCase();
	}
}
