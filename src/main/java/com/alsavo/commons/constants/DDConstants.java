/*
 * Shared constants: the API host, a mutable count of new messages about the user, and broadcast
 * action strings for user info, weather city, address and order events. API_HOST is read from
 * DDConfig.appConfig once, when this class is first initialized; if no app config is loaded at
 * that moment it stays null even after a config arrives later.
 */
package com.alsavo.commons.constants;

import com.alsavo.commons.config.DDConfig;

/**
 * 公共常量：广播的 action、接口地址、未读消息数。
 * com.alsavo.app.ebusiness.constants.DDConstants 继承本类。
 */
public class DDConstants {

	/**
	 * 接口地址（应用配置的 api）
	 */
	public static String API_HOST = DDConfig.appConfig != null ? DDConfig.appConfig.api : null;

	/**
	 * 与我有关的新消息数，非0时显示红点
	 */
	public static int NEW_MSG_ABOUT_ME = 0;

	/**
	 * Senders and receivers must use these exact strings; each shares the com.alsavo.action
	 * prefix, so a typo in either place silently breaks delivery.
	 */
	public static final String ACTION_USER_INFO = "com.alsavo.action.USER_INFO";
	public static final String ACTION_WEATHER_CITY = "com.alsavo.action.WEATHER_CITY";

	public static final String ACTION_ADDRESS_CREATE = "com.alsavo.action.ADDRESS_CREATE";
	public static final String ACTION_ADDRESS_UPDATE = "com.alsavo.action.ADDRESS_UPDATE";
	public static final String ACTION_ADDRESS_DELETE = "com.alsavo.action.ADDRESS_DELETE";
	public static final String ACTION_ADDRESS_SELECT = "com.alsavo.action.ADDRESS_SELECT";

	public static final String ACTION_ORDER_CREATE = "com.alsavo.action.ORDER_CREATE";
	public static final String ACTION_ORDER_CANCEL = "com.alsavo.action.ORDER_CANCEL";
	public static final String ACTION_ORDER_DELETE = "com.alsavo.action.ORDER_DELETE";
	public static final String ACTION_ORDER_PAY = "com.alsavo.action.ORDER_PAY";
	public static final String ACTION_ORDER_RECEIVER = "com.alsavo.action.ORDER_RECEIVER";
}
