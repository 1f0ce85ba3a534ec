/*
 * Provides URI-driven page actions for this module. openUri returns null for every URI. relateme
 * reads the "type" entry of its request map, turns it into a list data type on a fresh
 * SeekhelpPageListDetail, and opens the "more" list page through DDController.
 */
package com.alsavo.app.mcbase.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.commons.bean.SeekhelpPageListDetail;
import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.Map;

public class WsqBaseContext implements DDUriContext {

	@Override
	public Object openUri(DDContext ddContext, Uri uri, DDUriCallback callback, Object args) {
		return null;
	}

    /**
     * 我的相关列表页
     * @param ddContext
     * @param requestParams :
     *                      "type" : "post/joint/comment" ;
     *  @param callback
     *  @param graphicView
     */
    public void relateme(final DDContext ddContext, Map<String, Object> requestParams, DDUriCallback callback, Object graphicView) {
        // A non-String value under "type" throws ClassCastException here; a missing key gives
        // null, which matches none of the branches below.
        String type = (String)requestParams.get("type");
        SeekhelpPageListDetail detail = new SeekhelpPageListDetail();
        // Mapping: "post" gives 0, "comment" gives 2 and "joint" gives 3. Any other value leaves
        // dataType at the bean's own default.
        if (TextUtils.equals(type, "post")) {
            detail.dataType = 0;
        }else if (TextUtils.equals(type, "joint")) {
            detail.dataType = 3;
        }else if (TextUtils.equals(type, "comment")) {
            detail.dataType = 2;
        }
        DDController.goToPageMore(ddContext.mContext, detail);
    }


}
