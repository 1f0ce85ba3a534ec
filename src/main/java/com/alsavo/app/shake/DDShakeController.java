/*
 * Keeps one process-wide shake configuration that maps page IDs to shake activities, and starts or
 * stops a shake listener for each visible page. init first applies any cached JSON from
 * preferences, then requests fresh configuration; a successful response is cached and parsed
 * again. register does nothing until some configuration has loaded, so the cached copy lets pages
 * register before the request returns. Each registered page gets its own DDShakeManager, kept by
 * page ID until unregister stops and drops it.
 */
package com.alsavo.app.shake;

import android.text.TextUtils;

import com.alsavo.app.shake.bean.DDShakeBean;
import com.alsavo.app.shake.context.DDShakeSharePreference;
import com.alsavo.app.shake.manager.DDShakeManager;
import com.alsavo.app.shake.rest.DDShakeRest;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.view.DDPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDShakeController {
	private static DDShakeController instance;
	private boolean isInit = false;
	/**
	 * Maps a page ID to the activity configured for it; when two activities list the same page,
	 * the later one in the list wins.
	 */
	private Map<String, DDShakeBean> mPagesMap = new HashMap<String, DDShakeBean>();
	/**
	 * Holds the live managers by page ID so unregister can find the listener that register
	 * started.
	 */
	private Map<String, DDShakeManager> managerMaps = new HashMap<String, DDShakeManager>();

	private boolean isRequest = false;// 正在请求config数据

	private DDShakeController() {
	}

	public static DDShakeController getInstance() {
		if (instance == null) {
			instance = new DDShakeController();
		}

		return instance;
	}

	public void init() {
		if (!isInit) {
			initConfig();
		}
	}

	/**
	 * 初始化config配置
	 */
	private void initConfig() {
		// Stops a second request from starting while one is outstanding; either callback clears
		// the flag.
		if (isRequest) {
			return;
		}
		String shakeStr = DDShakeSharePreference.getSp().getString("shake", "");
		if (!TextUtils.isEmpty(shakeStr)) {
			initData(shakeStr);
			isInit = true;
		}
		DDShakeRest.getShakeActivity(new ArrayRCB<JSONObject>() {

			@Override
			public void onSuccess(ArrayList<JSONObject> t) {
				DDLog.w("shake-->onSuccess ", t.toString());
				if (t != null && t.size() > 0) {
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(t.toString());

						DDShakeSharePreference.getSp().save("shake", jsonArray.toString());
						initData(jsonArray.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Marks the controller ready even for an empty list, so register then finds no
				// pages and starts nothing.
				isInit = true;
				isRequest = false;
			}

			@Override
			public void onError(NetCode code) {
				DDLog.w("shake--->onError ", code.toString());
				// On failure isInit stays as the cached copy left it, so with no cache a later
				// init tries the request again.
				isRequest = false;
			}
		});
		isRequest = true;
	}

	private void initData(String arrayList) {
		// Rebuilds from scratch so pages dropped from the new configuration stop matching.
		mPagesMap.clear();
		List<DDShakeBean> beanList = DDJsonUtils.parseList(arrayList, DDShakeBean.class);
		for (int i = 0; i < beanList.size(); i++) {
			DDShakeBean bean = beanList.get(i);
			if (bean != null) {
				List<String> listPages = bean.getPages();
				for (int j = 0; listPages != null && j < listPages.size(); j++) {
					mPagesMap.put(listPages.get(j), bean);
				}
			}
		}
	}

	/**
	 * 页面可见时注册摇一摇监听
	 * 
	 * @param page
	 */
	public void register(DDPage page) {
		if (!isInit) {
			return;
		}
		if (page == null) {
			return;
		}
		String pageId = page.getViewConfig().getModelId();
		if (TextUtils.isEmpty(pageId)) {
			return;
		}
		// Only pages listed by some activity get a manager; other pages are ignored.
		if (mPagesMap.containsKey(pageId)) {
			DDShakeBean shakeBean = mPagesMap.get(pageId);
			if (shakeBean != null) {
				DDShakeManager manager = new DDShakeManager(page.getViewContext().context);
				manager.setShakeBean(shakeBean);
				manager.setPageId(pageId);
				managerMaps.put(pageId, manager);
				manager.registerShake();
			}
		}
	}

	/**
	 * 页面不可见时销毁摇一摇监听
	 * 
	 * @param page
	 */
	public void unregister(DDPage page) {
		if (!isInit) {
			return;
		}
		if (page == null) {
			return;
		}
		String pageId = page.getViewConfig().getModelId();
		// Only pages that got a manager in register are stopped here; others are ignored.
		if (managerMaps.containsKey(pageId)) {
			managerMaps.get(pageId).unregisterShake();
			managerMaps.remove(pageId);
		}
	}

}
