/*
 * URI handler that opens this app's own store listing through a market: URI. It always returns
 * null, and shows a toast if no activity can be started.
 */
package com.alsavo.app.ui.context;

import android.content.Intent;
import android.net.Uri;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/*
 * 给应用评分
 */
public class DDScoreAppContext implements DDUriContext {

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object renderData) {
		try {
			Uri openAppStoreUri = Uri.parse("market://details?id=" + context.mContext.getPackageName());
			Intent pingIntent = new Intent(Intent.ACTION_VIEW, openAppStoreUri);
			// Needed because mContext may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			pingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.mContext.startActivity(pingIntent);
		} catch (Exception e) {
			e.printStackTrace();
			DDToast.showToast(context.mContext, "没有可评分的应用市场");
		}
		return null;
	}


}
