/*
 * Handles any URI for the user center by ignoring the uri, callback and params, opening the VIP
 * center and returning null.
 */
package com.alsavo.app.usercenter.context;

import android.net.Uri;

import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

public class DDUserCenterContext implements DDUriContext {

	@Override
	public Object openUri(DDContext context, Uri uri,
			DDUriCallback callback, Object params) {
		DDController.goToVipCenter(context.mContext);
		return null;
	}
}
