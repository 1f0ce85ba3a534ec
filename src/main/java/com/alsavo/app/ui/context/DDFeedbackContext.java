/*
 * URI handler that opens the feedback screen through DDController. It ignores the other arguments
 * and always returns null.
 */
package com.alsavo.app.ui.context;

import android.app.Activity;
import android.net.Uri;

import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/*
 * 反馈
 */
public class DDFeedbackContext implements DDUriContext {

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object renderData) {
		// The cast requires mContext to be an Activity.
		DDController.goToFeedBack((Activity) context.mContext);
		return null;
	}
}
