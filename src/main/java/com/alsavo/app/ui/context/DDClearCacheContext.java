/*
 * URI handler that runs ClearUtils.clear with a callback and returns null at once. Before cleaning
 * it shows a progress dialog if storage is present, otherwise a toast. When cleaning finishes it
 * dismisses that dialog and shows a completion toast.
 */
package com.alsavo.app.ui.context;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.alsavo.app.setting.ClearUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/*
 * 清除缓存
 */
public class DDClearCacheContext implements DDUriContext {
	/**
	 * Written in beforeClean and read in finishClean, so the two callbacks share the dialog.
	 */
	private Dialog dialog;
	private Context context;

	@Override
	public Object openUri(final DDContext context, Uri uri, DDUriCallback callback, Object renderData) {
		ClearUtils.clear(new ClearUtils.Callback() {

			@Override
			public void finishClean() {
				// No dialog exists when beforeClean found no storage, so the null check is needed
				// here.
				if (dialog != null) {
					dialog.dismiss();
				}
				DDToast.showToast(context.mContext, "清除完成");
			}

			@Override
			public void beforeClean() {
				// 判断是否有SD存储卡
				if (!DDUtil.hasStorage()) {
					DDToast.showToast(context.mContext, "无存储卡");
				} else {
					dialog = DDAlert.showAlertProgress(context.mContext, "正在清除...", false);
				}
			}
		});
		return null;
	}
}
