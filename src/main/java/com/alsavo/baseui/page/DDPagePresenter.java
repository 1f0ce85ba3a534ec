/*
 * Page base class that loads its components' data through a parser, with paging and an optional
 * permission check before a refresh. loadData(true) first asks the permission URI handler. If the
 * handler returns true, loading waits for its callback, which can pass component ids to skip;
 * otherwise loading starts at once. Each successful load moves the page counter and calls success,
 * and errors show a toast and call error. Subclasses supply progress, success and error.
 */
package com.alsavo.baseui.page;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.parse.base.IPageCmpsParser;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DDPagePresenter extends DDPage implements IPageCmpsParser {

	protected DDPageCmpsParser mPageCmpsParser;
	/**
	 * Next page to request on a load-more. It is 0 until the first successful load, becomes 2
	 * after a refresh, and grows by one with each load-more.
	 */
	private int page;

	private DDViewConfigList components;

	public DDPagePresenter(DDViewContext context, DDViewGroup parent, DDConfigPage pageConfig) {
		super(context, parent, pageConfig);
		components = pageConfig.components;
		mPageCmpsParser = new DDPageCmpsParser(mViewContext, components);
	}

	@Override
	public DDPageCmpsParser getPageCmpsParser() {
		return mPageCmpsParser;
	}

	/**
	 * 判断权限
	 *
	 * @return true：需要鉴权；false：不需要鉴权
	 */
	private boolean checkPermission(DDUriCallback callback) {
		boolean isNeedCheckPermission = false;
		if (components != null && !components.isEmpty()) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < components.size(); i++) {
				try {
					JSONObject object = new JSONObject();
					// Each component gives one entry with its resource id, and on detail pages the
					// entry also carries the content id as record_id.
					object.put("res_id", components.get(i).id);
					String recordId = mViewContext.getContentId();
					if (mViewConfig.isDetail() && !TextUtils.isEmpty(recordId)) {
						object.put("record_id", recordId);
					}
					jsonArray.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jsonArray.length() > 0) {
				Uri.Builder uriBuilder = new Uri.Builder();
				uriBuilder.scheme("alsavo")
						.authority("permission")
						.path("checkPermissions");
				// A true return means the callback decides what loads next; any other result
				// leaves the load to the caller.
				Object obj = DDUriController.openUri(mContext, uriBuilder.build(), callback, jsonArray);
				if (obj != null && obj instanceof Boolean && (Boolean) obj) {
					isNeedCheckPermission = true;
				}
			}
		}
		return isNeedCheckPermission;
	}

	private void loadViewData(final boolean isRefresh) {
		loadViewData(isRefresh, null);
	}

	private void loadViewData(final boolean isRefresh, List<String> passComponentIds) {
		// A refresh always requests page 1. After it succeeds the counter becomes 2, so the next
		// load-more asks for page 2.
		final int p = isRefresh ? 1 : page;
		// The progress state shows only while the parser holds no items, so a refresh or load-more
		// of a filled list keeps its content visible.
		if (mPageCmpsParser.getItemCount() == 0) {
			progress();
		}
		DDComponentLoader.loadComponentData(getParams(components, passComponentIds), p, mPageCmpsParser, new ObjectRCB<DDPageCmpsParser>() {
			@Override
			public void onSuccess(DDPageCmpsParser t) {
				if (isRefresh) {
					page = 2;
				} else {
					page = page + 1;
				}
				DDPagePresenter.this.success(isRefresh, t);
			}

			@Override
			public void onError(NetCode code) {
				DDToast.showToast(mContext, code.msg);
				DDPagePresenter.this.error(code);
			}
		});
	}

	protected void loadData(final boolean isRefresh) {
		if (isRefresh) {
			boolean ischeck = checkPermission(new DDUriCallback() {
				@Override
				public void success(Object obj) {
					// obj is cast to the list of component ids to leave out; a null obj loads
					// every component.
					loadViewData(isRefresh, (List<String>) obj);
				}

				@Override
				public void error(DDException e) {
					DDToast.showToast(mContext, e.getMessage());
					DDPagePresenter.this.error(new NetCode(e));
				}
			});
			// Without a true result from the handler, the load starts here. With one, only the
			// callback starts it.
			if (!ischeck) {
				loadViewData(isRefresh);
			}
		} else {
			loadViewData(isRefresh);
		}
	}

	@Override
	public void onUpdatePage() {
		super.onUpdatePage();
		loadData(true);
	}

	private JSONArray getParams(DDViewConfigList components, List<String> passComponentIds) {
		// Stays null when there are no components.
		JSONArray params = null;
		if (components != null && !components.isEmpty()) {
			DDViewConfigList target = new DDViewConfigList();
			for (int i = 0; i < components.size(); i++) {
				DDViewConfig config = components.get(i);
				// Example: components a, b and c with pass ids [b] give params for a and c only,
				// and null pass ids keep all three.
				if (passComponentIds == null || !passComponentIds.contains(config.id)) {
					target.add(config);
				}
			}
			params = mViewContext.getComponentParams(target);
		}
		return params;
	}

	protected abstract void error(NetCode code);

	protected abstract void success(boolean isRefresh, DDPageCmpsParser dataList);

	protected abstract void progress();
}
