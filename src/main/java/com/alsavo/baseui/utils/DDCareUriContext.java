/*
 * Handles a follow or unfollow URI for a user. openUri turns the URI's query into a parameter map
 * and hands it to follow. follow needs both user_id and cancel, picks the default Chinese toasts
 * when none are given, and calls the member REST create or destroy endpoint. The async result
 * sends an app event, shows a toast and reports errors to the URI callback.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.utils.v3.DDEventUtil;
import com.google.gson.JsonObject;

import java.util.Map;

public class DDCareUriContext implements DDUriContext {
	
	@SuppressWarnings("unused")
	private static final String TAG = DDCareUriContext.class.getSimpleName();
	/**
	 * It always returns null. The real result comes later through the REST callbacks.
	 */
	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
		// parser uri
		Map<String, Object> requestParams = DDUriParser.getParamsMap(uri);
		if (requestParams != null) {
			follow(context, requestParams, callback, opt);
		}
		return null;
	}
	
	public void follow(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
		// If either required key is missing, nothing happens and the callback is never called.
		// Values are cast to String, so a value of any other type throws ClassCastException.
		if (map.containsKey("user_id") && map.containsKey("cancel")) {
			final String user_id = (String)map.get("user_id");
			final String cancel = (String)map.get("cancel");
			String success_toast = null;
			String failure_toast = null;
			if (map.containsKey("success_toast")) {
				success_toast = (String)(map.get("success_toast"));
			}
			if (map.containsKey("failure_toast")) {
				failure_toast = (String)(map.get("failure_toast"));
			}
			// Only "1" or "true" means unfollow. Any other value, such as "0", "false" or null,
			// means follow.
			boolean flag = TextUtils.equals(cancel, "1") || TextUtils.equals(cancel, "true");
			if (flag) {// 取消关注
				// An empty or missing toast from the URI falls back to the default message for
				// this action.
				if (TextUtils.isEmpty(success_toast)) {
					success_toast = "取消关注成功";
				}
				if (TextUtils.isEmpty(failure_toast)) {
					failure_toast = "取消关注失败";
				}
				cancelFollow(context.mContext, user_id, success_toast, failure_toast, callback);
			} else {// 添加关注
				if (TextUtils.isEmpty(success_toast)) {
					success_toast = "关注成功";
				}
				if (TextUtils.isEmpty(failure_toast)) {
					failure_toast = "关注失败";
				}
				addFollow(context.mContext, user_id, success_toast, failure_toast, callback);
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static void addFollow(final Context mContext, final String user_id, final String success_toast, final String failure_toast, final DDUriCallback callback) {
		DDMemberRest.friendshipsCreate(user_id, new ObjectRCB<JsonObject>() {
			@Override
			public void onSuccess(JsonObject t) {
				DDEventUtil.sendFollowSuccess(mContext);
				if (callback != null) {
				}
				DDToast.showToast(mContext, success_toast);
			}
			@Override
			public void onError(NetCode code) {
				// The error passed to the callback uses the server's message when a code is
				// present. The toast still always shows failure_toast.
				String s = code == null ? failure_toast : code.msg;
				if (callback != null) {
					callback.error(new DDException(s));
				}
				DDToast.showToast(mContext, failure_toast);
			}
		});
	}

	@SuppressWarnings("rawtypes")
	private static void cancelFollow(final Context mContext, final String user_id, final String success_toast, final String failure_toast, final DDUriCallback callback) {
		DDMemberRest.friendshipsDestroy(user_id, new ObjectRCB<JsonObject>() {
			@Override
			public void onSuccess(JsonObject t) {
				// A successful unfollow sends the cancel event before the success toast. The
				// callback gets nothing on success.
				DDEventUtil.sendFollowCancelSuccess(mContext);
				if (callback != null) {
				}
				DDToast.showToast(mContext, success_toast);
			}
			@Override
			public void onError(NetCode code) {
				// Same error handling as addFollow: the callback gets code.msg when a code is
				// present, and the toast always shows failure_toast.
				String s = code == null ? failure_toast : code.msg;
				if (callback != null) {
					callback.error(new DDException(s));
				}
				DDToast.showToast(mContext, failure_toast);
			}
		});
	}
}
