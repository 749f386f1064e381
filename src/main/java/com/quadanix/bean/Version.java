/*
 * Holds update information: an upgrade sequence number, a download address and a version stored as
 * a double, each with a plain getter and setter and no validation.
 */
package com.quadanix.bean;

public class Version {
	private int number;//升级序号
	private String downloadAddress;//下载地址
	private double version;//版本号
	
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getDownloadAddress() {
		return downloadAddress;
	}
	public void setDownloadAddress(String downloadAddress) {
		this.downloadAddress = downloadAddress;
	}
	public double getVersion() {
		return version;
	}
	public void setVersion(double version) {
		this.version = version;
	}
	
	
}
