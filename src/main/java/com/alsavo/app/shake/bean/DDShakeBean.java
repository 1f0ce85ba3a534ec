/*
 * Holds one shake activity's configuration as parsed from JSON; Gson accepts both camelCase and
 * snake_case keys for the multi-word fields.
 */
package com.alsavo.app.shake.bean;

import com.alsavo.commons.bean.DDBaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DDShakeBean extends DDBaseBean {
	
	/**
	 * Sent to the server to verify the activity and to record participation.
	 */
	private String id;
	
	/**
	 * Opened after a successful verification; when empty, nothing opens and no participation is
	 * reported.
	 */
	@SerializedName(alternate = "event_uri", value = "eventUri")
	private String eventUri;//uri地址
	
	/**
	 * DDShakeManager splits this on commas as longitude, latitude, radius, for example
	 * "120.1,30.2,500".
	 */
	private String location;//----------------------------------验证触发地点是否在登记地点范围内 数据格式为登记地址的经纬度以及距离范围（半径），使用英文的逗号拼接起来
	
	@SerializedName(alternate = "user_limit", value = "userLimit")
	private boolean userLimit;//--------------------------------该活动的用户是否需要登录
	
	/**
	 * Like userLimit, this only forces login; DDShakeManager checks just whether either flag is
	 * set.
	 */
	@SerializedName(alternate = "user_device_limit", value = "userDeviceLimit")
	private boolean userDeviceLimit;
	
	/**
	 * DDShakeController indexes the activity under each ID in this list; a null list puts it on no
	 * page.
	 */
	private List<String> pages;//-------------------------------配置该活动所在的页面的ID
	
	/**
	 * Shown through DDNoScopeActivity when the location check, the verification or the network
	 * fails.
	 */
	@SerializedName(alternate = "invalidate_info", value = "invalidateInfo")
	private String invalidateInfo;//----------------------------活动无效时需要提示的消息

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEventUri() {
		return eventUri;
	}

	public void setEventUri(String eventUri) {
		this.eventUri = eventUri;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isUserLimit() {
		return userLimit;
	}

	public void setUserLimit(boolean userLimit) {
		this.userLimit = userLimit;
	}

	public boolean isUserDeviceLimit() {
		return userDeviceLimit;
	}

	public void setUserDeviceLimit(boolean userDeviceLimit) {
		this.userDeviceLimit = userDeviceLimit;
	}

	public List<String> getPages() {
		return pages;
	}

	public void setPages(List<String> pages) {
		this.pages = pages;
	}

	public String getInvalidateInfo() {
		return invalidateInfo;
	}

	public void setInvalidateInfo(String invalidateInfo) {
		this.invalidateInfo = invalidateInfo;
	}

}
