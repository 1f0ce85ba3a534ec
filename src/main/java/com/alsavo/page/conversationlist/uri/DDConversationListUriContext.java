/*
 * Turns a conversation-list page URI into either an embeddable fragment or a launched screen. When
 * the URI carries the fragment marker, a non-empty module_id hands the request to the parent page
 * context; otherwise it returns a new list fragment without a back arrow. Without the marker, a
 * module URI found by DDModuleUriRepo is opened in a window through the "__uri__" extra, or else
 * DDConversationListActivity is started. In both launch cases openUri returns null.
 */
package com.alsavo.page.conversationlist.uri;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDModuleUriRepo;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.page.conversationlist.ui.DDConversationListActivity;
import com.alsavo.page.conversationlist.ui.DDConversationListFragment;

import java.util.Map;

public class DDConversationListUriContext extends DDPageUriContext {

	@Override
	public String getPageName() {
		return "im_conversation_list_container";
	}

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
		Map<String, Object> requestParams = DDUriParser.getParamsMap(uri);
		// Only the marker key's presence is checked, and its value is ignored.
		if (requestParams != null && requestParams.containsKey("__is_fragment__")) {
			String moduleId = (String) requestParams.get("module_id");
			if (!TextUtils.isEmpty(moduleId)) {
				return super.openUri(context, uri, callback, opt);
			}
			// With no module, the caller receives the fragment itself, and nothing is started.
			return DDConversationListFragment.newInstance(false);
		} else {
			Uri moduleUri = DDModuleUriRepo.getModuleUriIfExistFuncPage(uri);
			if (moduleUri != null) {
				Intent i = new Intent();
				i.putExtra("__uri__", moduleUri.toString());
				openWindow(context.mContext, i);
			} else {
				Intent intent = new Intent(context.mContext, DDConversationListActivity.class);
				context.mContext.startActivity(intent);
			}
			// A screen was launched, so there is no object to hand back.
			return null;
		}
	}
}
