/*
 * Routes customer-service chat calls either to a standalone screen or to an embeddable fragment.
 * The conversation method reads the "singlepage" flag. In single-page mode it fires an ACTION_VIEW
 * intent on a URI with the "rong" scheme: customer-service accounts get the conversation list path
 * and other users get the single service conversation path. Otherwise it returns a fragment
 * container for the caller to host. Shared preferences and the custom service object live only in
 * this instance's fields.
 */
package com.alsavo.im.service.uri;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.im.service.bean.DDCustomService;
import com.alsavo.im.service.ui.DDServiceConversationFragmentContainer;

import java.util.Map;

public class DDIMServiceUriContext implements DDUriContext {
	/**
	 * Filled on the first getSharedPreferences call and reused afterwards, so the Context passed
	 * on later calls is not consulted.
	 */
	private SharedPreferences mSharedPreferences;
	private DDCustomService mCustomService;
	public SharedPreferences getSharedPreferences(Context context) {
		if (mSharedPreferences == null) {
			// Mode 0 is Context.MODE_PRIVATE, so the "IM_Service" file is readable only by this
			// app.
			mSharedPreferences = context.getSharedPreferences("IM_Service", 0);
		}
		return mSharedPreferences;
	}
	public void saveCustomService(Context context, DDCustomService customService) {
		mCustomService = customService;
	}
	public DDCustomService getCustomService(Context context) {
		return mCustomService;
	}
	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object param) {
		return null;
	}

	public Object conversation(DDContext context, Map<String, Object> param, DDUriCallback callback, Object blockParam) {
		// A null map keeps single-page mode; with a map, only the exact string "1" keeps it, so a
		// missing key or "0" selects the fragment path, and a non-String value throws
		// ClassCastException at the cast.
		boolean singlePage = true;
		if (param != null) {
			String singlepage = (String) param.get("singlepage");
			singlePage = "1".equals(singlepage);
		}

		// Single-page mode returns null because the screen is started here; the other branch
		// returns the fragment container object to the caller.
		if (singlePage) {
			jumpToNewActivity(context.mContext);
			return null;
		} else {
			return serviceFragment(context.mContext);
		}
	}

	private Object serviceFragment(Context context) {
		return DDServiceConversationFragmentContainer.newInstance(true);
	}

	private boolean isCustomer() {
		return DDMemberManager.isCustomerService();
	}

	private void jumpToNewActivity(Context context) {
		if (isCustomer()) {// 客服账号进入显示会话列表
			Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon().appendPath("service_conversation_list/").build();
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else {// 普通用户进入客服会话
			open(context);
		}
	}

	public void conversation_list(DDContext context, Map<String, Object> param, DDUriCallback callback, Object blockParam) {
		// Unlike conversation, this path skips the customer-service check and always opens the
		// list URI.
		Uri uri = Uri.parse("rong://" + context.mContext.getApplicationInfo().processName).buildUpon().appendPath("service_conversation_list/").build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.mContext.startActivity(intent);
	}

	private void open(Context context) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon().appendPath("service_conversation/").build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
}
