/*
 * Read-only holder for one user found by a friend search; its eight private fields have getters
 * but no setters or constructor, so nothing in the class itself ever assigns them.
 */
package com.alsavo.imwidget.bean;

public class SearchedFriend {
	private String id ;
	private String username;
	private String mobile;
	private String avatar;
	private String email;
	private String nick_name ;//昵称
	private String signature ;//签名
	private int seekhelp_admin;//是否是寻求助管理人员
	
	public String getId() {
		return id;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getAvatar() {
		return avatar;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getNick_name() {
		return nick_name;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public int getSeekhelp_admin() {
		return seekhelp_admin;
	}
	
}
