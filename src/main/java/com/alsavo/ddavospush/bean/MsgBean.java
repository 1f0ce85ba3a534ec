/*
 * Holds a push payload with getters only. The extra data is a nested object that nothing here
 * fills, so callers should check it for null before reading appid or event.
 */
package com.alsavo.ddavospush.bean;

/**
 * LeanCloud 推送的自定义数据 {"title", "alert", "extra_data": {"appid", "event"}}。
 */
public class MsgBean {
	private String title;
	private String alert;
	private ExtraData extra_data;

	public String getTitle() {
		return title;
	}

	public String getAlert() {
		return alert;
	}

	public ExtraData getExtra_data() {
		return extra_data;
	}

	public static class ExtraData {
		/** 推送所属应用的 guid **/
		private String appid;
		/** 点击通知后打开的 uri **/
		private String event;

		public String getAppid() {
			return appid;
		}

		public String getEvent() {
			return event;
		}
	}
}
