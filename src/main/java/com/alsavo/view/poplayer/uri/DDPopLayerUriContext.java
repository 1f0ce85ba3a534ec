/*
 * Routes pages named "modal_page" to a dialog-themed activity: openWindow creates an Intent when
 * none is given, marks it with the dialog theme extra and starts DDModuleDialogActivity.
 */
package com.alsavo.view.poplayer.uri;

import android.content.Context;
import android.content.Intent;

import com.alsavo.baseui.uri.DDPageUriContext;

public class DDPopLayerUriContext extends DDPageUriContext {

	@Override
	public String getPageName() {
		return "modal_page";
	}

	@Override
	protected void openWindow(Context context, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra("__theme__", "__dialog__");
		intent.setClassName(context, "com.alsavo.baseui.activity.DDModuleDialogActivity");
		context.startActivity(intent);
	}

}
