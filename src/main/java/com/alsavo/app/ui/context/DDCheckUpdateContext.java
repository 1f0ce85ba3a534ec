/*
 * URI handler that starts an update check for the current Activity. It ignores the URI, callback
 * and render data, and always returns null.
 */
package com.alsavo.app.ui.context;

import android.app.Activity;
import android.net.Uri;

import com.alsavo.baseui.update.DDUpdateUtil;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/*
 * 检查更新
 */
public class DDCheckUpdateContext implements DDUriContext {

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object renderData) {
		// The cast requires mContext to be an Activity.
		DDUpdateUtil.checkUpdate((Activity) context.mContext, true);// 检查更新
		return null;
	}

}
