/*
 * Process-wide registry that routes named app events (like, login, follow, subscribe and so on) to
 * URIs configured per page. A page calls registerEvent with its view hash code and listener
 * configs. sendEvent, reached through the static send helpers, then finds every registration whose
 * listener notification equals the event and opens each non-empty URI through DDUriController,
 * passing the registered page object. unRegisterEvent must receive an equal list, since the map
 * key combines the hash-code string with listeners.hashCode().
 */
package com.alsavo.utils.v3;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.config.DDListenerConfig;
import com.alsavo.dduri.DDUriController;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DDEventUtil implements Serializable {
	public final static String TAG = "DDEventUtil";
	/**
	 * Each key is viewHashCode + "@" + listeners.hashCode(), so one view can hold several
	 * registrations that use different listener lists.
	 */
	protected HashMap<String, PageReceiverData> receiverDataMap = new HashMap<String, PageReceiverData>();

	private DDEventUtil() {

	}

	private static class DDEventUtilHolder {
		/**
		 * The holder class is initialised on the first call to getInstance, which creates exactly
		 * one instance lazily without any explicit locking.
		 */
		static final DDEventUtil INSTANCE = new DDEventUtil();
	}

	public static DDEventUtil getInstance() {
		return DDEventUtilHolder.INSTANCE;
	}

	/**
	 * Deserialisation returns the existing singleton, and the copy that was read, including its
	 * map, is thrown away.
	 */
	private Object readResolve() {
		return getInstance();
	}

	public static void sendEventZanSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "zan_success");
	}

	public static void sendEventZanCancelSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "zan_cancel_success");
	}

	public static void sendEventLoginSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "login_success");
	}

	public static void sendEventLogoutSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "logout_success");
	}

	public static void sendEventUserInfoModify(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "user_info_modify_success");
	}

	public static void sendEventFavourCancelSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "favor_cancel_success");
	}

	public static void sendEventFavourSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "favor_success");
	}

	public static void sendCommentSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "comment_success");
	}

	public static void sendFollowSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "follow_success");
	}

	public static void sendFollowCancelSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "follow_cancel_success");
	}

	public static void sendCommentZanSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "comment_zan_success");
	}

	public static void sendCommentZanCancelSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "comment_zan_cancel_success");
	}

	public static void sendSubscribeSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "subscribe_success");
	}

	public static void sendSubscribeCancelSuccess(Context context) {
		DDEventUtil.getInstance().sendEvent(context, "subscribe_cancel_success");
	}

	protected void sendEvent(Context context, String event) {
		if(context == null || TextUtils.isEmpty(event)) {
			DDLog.e(TAG, "sendEvent(), context == null || event == null 请检查context, event");
		} else {
			PageReceiverData pageReceiverData;
			Iterator<Map.Entry<String, PageReceiverData>> it = receiverDataMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, PageReceiverData> entry = it.next();
				pageReceiverData = entry.getValue();
				// The substring test on eventStr is only a quick filter; the exact equals check on
				// notification below decides what fires. For example, "zan_success" is contained
				// in "comment_zan_success@", but the equals check rejects that listener.
				if (pageReceiverData != null && pageReceiverData.eventStr.contains(event)) {
					for (int i = 0; i < pageReceiverData.listeners.size(); i++) {
						if(pageReceiverData.listeners.get(i) != null && event.equals(pageReceiverData.listeners.get(i).notification)) {
							if(pageReceiverData.listeners.get(i).uris != null) {
								for (int j = 0; j < pageReceiverData.listeners.get(i).uris.size(); j++) {
									if (!TextUtils.isEmpty(pageReceiverData.listeners.get(i).uris.get(j))) {
										// The registered page object is passed as opt, which is
										// how a handler such as DDUpdatePageUriContext reaches the
										// page.
										DDUriController.openUri(context, pageReceiverData.listeners.get(i).uris.get(j), pageReceiverData.page);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public void registerEvent(Context context, String viewHashCode, List<DDListenerConfig> listeners, Object object) {
		if(context == null || listeners == null || TextUtils.isEmpty(viewHashCode) || object == null) {
			DDLog.e(TAG, "registerEvent(), context == null || viewHashCode == null || listeners == null || page == null, 请检查context, viewHashCode, listeners, page");
		} else if(listeners.size() <= 0) {
			DDLog.e(TAG, "registerEvent(), 没有事件");
		} else {
			if(receiverDataMap == null) {
				receiverDataMap = new HashMap<>();
			}

			// For example, viewHashCode "1a2b" with a list whose hashCode is 42 gives the key
			// "1a2b@42". List.hashCode depends on the list's contents, so a list changed after
			// registering produces a different key. A second list with equal contents on the same
			// view is rejected as a duplicate.
			String onlyOneKey = viewHashCode + "@" + String.valueOf(listeners.hashCode());
			if(receiverDataMap.get(onlyOneKey) != null) {
				DDLog.e(TAG, "registerEvent(), 已添加过该viewHashCode : " + onlyOneKey);
			} else {
				receiverDataMap.put(onlyOneKey, new PageReceiverData(viewHashCode, listeners, object));
				DDLog.e(TAG, "registerEvent(), 添加viewHashCode : " + viewHashCode + "@" + String.valueOf(listeners.hashCode()));
			}
		}
	}

	public void unRegisterEvent(Context context, String viewHashCode, List<DDListenerConfig> listeners) {
		if(context == null || TextUtils.isEmpty(viewHashCode) || listeners == null) {
			DDLog.e(TAG, "unRegisterEvent(), context == null || viewHashCode == null || listeners == null,  请检查context, viewHashCode, listeners");
		} else if(listeners.size() <= 0) {
			DDLog.e(TAG, "unRegisterEvent(), 没有事件");
		} else {
			if(receiverDataMap == null) {
				DDLog.e(TAG, "unRegisterEvent(), receiverDataMap == null, receiverDataMap");
			} else {
				String onlyOneKey = viewHashCode + "@" + String.valueOf(listeners.hashCode());
				// Removing a key that is not present has no effect, so repeated or unmatched
				// unregistrations are harmless.
				receiverDataMap.remove(onlyOneKey);
				DDLog.e(TAG, "unRegisterEvent() remove :" + onlyOneKey);
			}
		}
	}

	protected class PageReceiverData {
		public String viewHashCode;
		public List<DDListenerConfig> listeners;
		public Object page;
		public String eventStr;

		public PageReceiverData(String viewHashCode, List<DDListenerConfig> listeners, Object page) {
			this.viewHashCode = viewHashCode;
			this.listeners = listeners;
			this.page = page;
			if(listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					// eventStr holds every notification name followed by "@", which is what the
					// quick filter in sendEvent searches.
					eventStr += listeners.get(i).notification + "@";
				}
			}
		}
	}
}
