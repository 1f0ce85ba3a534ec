/*
 * Passes the url query parameter to the system browser only if DDUtil.checkApp accepts the package
 * name checked below; otherwise nothing happens, and null is always returned.
 */
package com.alsavo.dduri.context;

import android.net.Uri;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/**
 * 跳转淘宝
 */
public class DDTaoBaoContext implements DDUriContext {
	@Override
	public Object openUri(DDContext context, Uri url, DDUriCallback callBack,
			Object opt) {
		if(DDUtil.checkApp(context.mContext,"com.taobao.taobao")) {
			String urlTarget = url.getQueryParameter("url");
			DDUtil.jumpSysBrowser(context.mContext, urlTarget);
		}
		return null;
	}

}
