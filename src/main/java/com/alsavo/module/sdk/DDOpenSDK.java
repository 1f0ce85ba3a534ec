/*
 * Static entry point that sets up the shared controllers once, then turns page, function and share
 * requests into URIs handed to DDUriController. init must run first, because until isInit is set,
 * openPage and function only show a toast. The module name given to init becomes the URI scheme
 * for pages and functions, while share uses a fixed scheme. Login state is kept in currentUser and
 * reported to DDModuleController on login and logout.
 */
package com.alsavo.module.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.module.sdk.base.DDModuleController;
import com.alsavo.module.sdk.module.DDShareParams;
import com.alsavo.module.sdk.module.DDUser;

public class DDOpenSDK {

	public static Context mContext;

	public static boolean isInit = false;

	public static String mModuleName;

	public static DDUser currentUser;

	public static void init(Context context, String moduleName) {
		mContext = context;
		DDScreenUtils.init();
		DDModuleController.init(context);
		DDViewPropertiesContext.init(context);

		// The factory loads its global style config here, before DDConfigController receives it.
		DDOpenSDKConfigFactory factory = new DDOpenSDKConfigFactory();
		factory.init(context);
		DDConfigController.init(factory);

		mModuleName = moduleName;
		// This flag is set last, so the guards in openPage and function pass only after every
		// controller above is initialized.
		isInit = true;
	}

	public static Context getContext() {
		return mContext;
	}

	public static void openPage(Context context, String pageName) {
		if (!isInit) {
			Toast.makeText(context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(mModuleName) && !TextUtils.isEmpty(pageName)) {
			Uri.Builder builder = new Uri.Builder();
			builder.scheme(mModuleName);
			builder.authority(pageName);
			Uri uri = builder.build();
			DDUriController.openUri(context, uri);
		}
	}

	public static void function(Context context, String tag, String funcName) {
		if (!isInit) {
			Toast.makeText(context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(mModuleName) && !TextUtils.isEmpty(tag)
				&& !TextUtils.isEmpty(funcName)) {
			Uri.Builder builder = new Uri.Builder();
			builder.scheme(mModuleName);
			builder.authority(tag);
			builder.appendPath(funcName);
			Uri uri = builder.build();
			DDUriController.openUri(context, uri);
		}
	}

	public static void login() {
		DDUser user = new DDUser();
		user.setId("user_id");
		user.setName("用户昵称");
		user.setAvatar("http://sample.example/1.png");
		currentUser = user;
		DDModuleController.userLogin(user);

	}

	/**
	 * A second logout without a new login does nothing, because currentUser is already null.
	 */
	public static void logout() {
		if (currentUser != null) {
			DDModuleController.userLogout(currentUser);
			currentUser = null;
		}
	}

	public static void share(Context context, DDShareParams shareParams) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("alsavo");
		builder.authority("share");
		builder.appendPath("show");
		builder.appendQueryParameter("title", shareParams.getTitle());
		builder.appendQueryParameter("brief", shareParams.getContent());
		builder.appendQueryParameter("url", shareParams.getUrl());
		builder.appendQueryParameter("image", shareParams.getImage());
		Uri uri = builder.build();
		DDUriController.openUri(context, uri);
	}

}
