package com.quadanix.bean;

/**
 * The logged-in account, as the login answer gives it; state false asks for a new password.
 */
public class AccountInfo {
	private String account;
	private String orgCode;
	private String name;
	private int identity;
	private String token;
	private boolean state;

	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIdentity() {
		return identity;
	}
	public void setIdentity(int identity) {
		this.identity = identity;
	}
	public String getToken() {
		return token;
	}
	public boolean isState() {
		return state;
	}
}
