/*
 * Subscribes to or unsubscribes from a content item. content() needs content_id and cancel and
 * calls the create or cancel subscribe REST endpoint. The result sends an app event and shows
 * optional toasts. openUri does nothing and returns null, so the subscription only happens when
 * content() is called directly with a parameter map.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.utils.v3.DDEventUtil;
import com.google.gson.JsonObject;

import java.util.Map;

public class DDSubscribeUriContext implements DDUriContext {
	@SuppressWarnings("unused")
	private static final String TAG = DDSubscribeUriContext.class.getSimpleName();

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
		return null;
	}

	public void content(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
		// If either key is missing, nothing happens. Values are cast to String, so any other type
		// throws ClassCastException.
		if (map.containsKey("content_id") && map.containsKey("cancel")) {
			final String contentId = (String)map.get("content_id");
			final String cancel = (String)map.get("cancel");
			// Unlike the follow handler, there are no default toasts. A missing or empty toast is
			// simply not shown.
			final String success_toast = (String)map.get("success_toast");
			final String failure_toast = (String)map.get("failure_toast");
			// Only "1" or "true" cancels. Any other value subscribes.
			boolean flag = TextUtils.equals(cancel, "1") || TextUtils.equals(cancel, "true");
			if (flag) {// 取消订阅
				cancelSubscribe(context.mContext, contentId, success_toast, failure_toast, callback);
			} else {// 订阅
				createSubscribe(context.mContext, contentId, success_toast, failure_toast, callback);
			}
		}
	}

	private static void createSubscribe(final Context mContext, final String contentId, final String success_toast, final String failure_toast,
			final DDUriCallback callback) {
		DDContentsRest.createSubscribe(contentId, new ObjectRCB<JsonObject>() {
			@Override
			public void onSuccess(JsonObject t) {
				DDEventUtil.sendSubscribeSuccess(mContext);
				if (!TextUtils.isEmpty(success_toast)) {
					DDToast.showToast(mContext, success_toast);
				}
			}

			@Override
			public void onError(NetCode code) {
				// The callback gets a fixed message no matter what the server returned, and the
				// callback is only called on failure.
				String message = "订阅失败";
				if (callback != null) {
					callback.error(new DDException(message));
				}
				onFailure();
			}

			// It shows the caller's failure toast only when one was given.
			private void onFailure() {
				if (!TextUtils.isEmpty(failure_toast)) {
					DDToast.showToast(mContext, failure_toast);
				}
			}
		});
	}

	private static void cancelSubscribe(final Context mContext, final String contentId, final String success_toast, final String failure_toast,
			final DDUriCallback callback) {
		DDContentsRest.cancelSubscribe(contentId, new ObjectRCB<JsonObject>() {
			@Override
			public void onSuccess(JsonObject t) {
				DDEventUtil.sendSubscribeCancelSuccess(mContext);
				if (!TextUtils.isEmpty(success_toast)) {
					DDToast.showToast(mContext, success_toast);
				}
			}

			@Override
			public void onError(NetCode code) {
				// The callback gets a fixed cancel-failure message, and then the optional failure
				// toast is shown.
				String message = "取消订阅失败";
				if (callback != null) {
					callback.error(new DDException(message));
				}
				onFailure();
			}

			private void onFailure() {
				if (!TextUtils.isEmpty(failure_toast)) {
					DDToast.showToast(mContext, failure_toast);
				}
			}
		});
	}
}
