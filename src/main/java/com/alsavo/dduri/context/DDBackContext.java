/*
 * Handles the back URI by finishing the calling screen when the context it carries is an Activity;
 * any other context is left untouched.
 */
package com.alsavo.dduri.context;

import android.app.Activity;
import android.net.Uri;

import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/**
 * 页面finish (alsavo://back，导航栏的系统返回按钮、IMURI.FINISH)
 */
public class DDBackContext implements DDUriContext {
	@Override
	public Object openUri(DDContext context, Uri url, DDUriCallback callBack, Object opt) {
		if (context.mContext instanceof Activity) {
			((Activity) context.mContext).finish();
		}
		// The URL, callback and option are not used: the callback is never invoked and null is
		// returned in every case.
		return null;
	}
}
