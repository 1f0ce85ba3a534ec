/*
 * Starts a QR scan screen in response to a URI or a direct call and routes the scanned text. qrcan
 * stores the caller's callback, hands this instance to CaptureActivity through a static setter and
 * launches that activity; onResultCallback then passes the text to the stored callback or, when
 * none was given, to DDQrDataUtils.
 */
package com.alsavo.qrcode.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.utils.DDQrDataUtils;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.qrcode.activity.CaptureActivity;

import java.util.Map;

public class DDQrscanContext implements DDUriContext {

	/**
	 * Holds the callback from the latest openUri or qrcan call. It is not cleared after a result,
	 * so later results go to the same callback until another call replaces it.
	 */
	private DDUriCallback uriCallback;

	@Override
	public Object openUri(DDContext context, Uri dduri, DDUriCallback callback, Object object) {
		uriCallback = callback;
		Map<String, Object> params = DDUriParser.getParamsMap(dduri);
		qrcan(context, params, callback, object);
		return null;
	}

	public void qrcan(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object) {
		uriCallback = callback;
		CaptureActivity.setQRContext(this);
		Intent intent = new Intent(context.mContext, CaptureActivity.class);
		context.mContext.startActivity(intent);
	}

	/**
	 * 对二维码的结果进行处理
	 * 
	 * @param context
	 * @param params
	 * @param callback
	 * @param object
	 */
	public void handle(DDContext context, Map<String, Object> params, DDUriCallback callback, Object object) {
		CaptureActivity.setQRContext(this);
	}

	/**
	 * A non-empty result casts the context to Activity and finishes it, so the context must be an
	 * Activity. An empty or null result leaves the screen open and only logs, unless a callback is
	 * stored.
	 */
	public void onResultCallback(Context context, String result) {
		if (!TextUtils.isEmpty(result)) {
			if (uriCallback != null) {
				uriCallback.success(result);
			} else {
				// 扫描成功
				DDQrDataUtils.toHandleQrResultJson(context, result);
			}
			((Activity) context).finish();
		} else {
			// 扫描失败
			Log.d("DDQRResultUtils", "扫描失败");
			if (uriCallback != null) {
				uriCallback.error(new DDException("扫描失败"));
			}
		}

	}

}
