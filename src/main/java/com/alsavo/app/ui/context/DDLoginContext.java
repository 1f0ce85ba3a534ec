/*
 * URI handler for login. It returns Boolean true with a toast when a member is already logged in.
 * Otherwise it opens the private "login" activity and returns false.
 */
package com.alsavo.app.ui.context;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/*
 * 登录
 * 1.未登录-> 跳登录
 * 2.已登录-> toast已登录并返回true
 */
public class DDLoginContext implements DDUriContext {

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object renderData) {
		Boolean result;
		if (DDMemberManager.isLogin()) {// 已经登录不处理
			// FIXME 更合理的拦截
			result = true;
			DDToast.showToast(context.mContext, "已登录");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The URI that triggered this handler is passed to the login screen under the key
			// "uri".
			bundle.putParcelable("uri", uri);
			intent.putExtras(bundle);
			DDController.goToPrivateActivity(context.mContext, intent, "login");
			result = false;
		}
		return result;
	}


}
