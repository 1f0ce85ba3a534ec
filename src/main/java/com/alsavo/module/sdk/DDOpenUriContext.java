/*
 * A DDUriContext whose openUri ignores its context, URI, callback and tag and always returns null.
 */
package com.alsavo.module.sdk;

import android.net.Uri;

import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

public class DDOpenUriContext implements DDUriContext {

	@Override
	public Object openUri(DDContext ddContext, Uri uri,
			DDUriCallback callback, Object tag) {
		return null;
	}

}
