/*
 * URI handler that opens the about screen through DDController. It ignores the URI, callback and
 * render data, and always returns null.
 */
package com.alsavo.app.ui.context;

import android.app.Activity;
import android.net.Uri;

import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/*
 * 关于叮当
 */
public class DDAboutAlsavoContext implements DDUriContext {

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object renderData) {
		// The cast requires the context's mContext to be an Activity.
		DDController.goToAboutAlsavo((Activity) context.mContext);
		return null;
	}
}
