/*
 * Base for pages that host sub-pages chosen from a list of navigator entries, each carrying a URL.
 * The constructor takes fallback navigators from the view context's component config.
 * loadNavigatorsData fetches the live list by component id, passes either that list or the
 * fallback to the subclass through notifyDataChanged, and then reports a default tab past the
 * first through onChangeDefaultTabIndex. Navigator URLs are turned into fragments through
 * DDUriController, and a static counter hands out view ids.
 */
package com.alsavo.app.submodulesbase;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.config.DDConfigPage;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDUriController;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DDPageSubModulesBase extends DDPage {
	/**
	 * Static, so all instances and subclasses draw from one sequence starting at 2000.
	 */
	protected static final AtomicInteger sNextGeneratedId = new AtomicInteger(2000);
	/**
	 * Read by switchPage, openNewPage and the navigator helpers; this class never assigns it, so
	 * it stays null unless a subclass sets it, and those methods then do nothing or return null.
	 */
	protected List<DDNavigatorBean> mNavigators;
	protected DDComponentConfig mComponentConfig;
	/**
	 * Stays null when the component config has no List data, in which case the fallback paths pass
	 * null to notifyDataChanged.
	 */
	private List<DDNavigatorBean> mDefaultNavigators;

	public DDPageSubModulesBase(DDViewContext viewContext, DDViewGroup viewGroup, DDConfigPage config) {
		super(viewContext, viewGroup, config);
		if (mViewContext != null) {
			mComponentConfig = mViewContext.getComponentConfig();
			if (mComponentConfig != null && mComponentConfig.data != null && mComponentConfig.data instanceof List) {
				// Each Map entry is round-tripped through a JSONObject string so it can be parsed
				// into a DDNavigatorBean; non-Map entries and failed parses are dropped.
				List data = (List) mComponentConfig.data;
				mDefaultNavigators = new ArrayList<>();
				for (int i = 0; i < data.size(); i++) {
					Object map = data.get(i);
					if (map instanceof Map) {
						JSONObject jsonObject = new JSONObject((Map) map);
						DDNavigatorBean bean = DDJsonUtils.parseBean(jsonObject.toString(), DDNavigatorBean.class);
						if (bean != null) {
							mDefaultNavigators.add(bean);
						}
					}
				}
			}
		}
	}

	@Override
	public void onUpdatePage() {
		super.onUpdatePage();
		refreshData();
	}

	@Override
	protected boolean hasCoverSubPageNavbar() {
		return true;
	}

	protected abstract void fail(NetCode code);

	protected abstract void notifyDataChanged(List<DDNavigatorBean> data);

	protected abstract void onChangeDefaultTabIndex(@IntRange(from = 1) int index);

	protected abstract void progress();

	/**
	 * If another thread advances the counter between get and compareAndSet, the loop retries.
	 * Example: with the counter at 0x00FFFFFF, the call returns 0x00FFFFFF and leaves 1 for the
	 * next caller.
	 */
	protected static int generateViewId() {
		for (; ; ) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	protected Fragment getFragmentByUri(Uri url) {
		return getFragmentByUri(url, mViewContext.getContentBean());
	}

	/**
	 * The view context first rewrites the URI with the content data; when that yields null or no
	 * fragment matches, an empty Fragment is returned, so callers never get null here.
	 */
	protected Fragment getFragmentByUri(Uri url, DDContentBean data) {
		Uri newUri = mViewContext.parseUri(mContext, url, data);
		Fragment fragment = null;
		if (newUri != null) {
			fragment = DDUriController.getFragmentByUri(mContext, newUri, data);
			if (fragment != null) {
				Bundle args = fragment.getArguments();
				// A fragment may have no arguments bundle, so one is created to carry the
				// home-page flag copied from this page's context.
				if (args == null) {
					args = new Bundle();
					fragment.setArguments(args);
				}
				args.putBoolean("__isHomePage__", mViewContext.getBooleanArgument("__isHomePage__"));
				if (fragment instanceof DDPageContainer) {
					((DDPageContainer) fragment).setViewGroup(this);
				}
				return fragment;
			}
		}
		return new Fragment();
	}

	protected Fragment switchPage(int index) {
		Fragment fragment = null;
		// Only the upper bound is checked; an index past the end or a null list yields null.
		if (mNavigators != null && mNavigators.size() > index) {
			DDNavigatorBean navigator = mNavigators.get(index);
			String uri = navigator.url;
			Uri url = Uri.parse(uri);
			DDLog.d("switchPage", "page position = ", index, " url = ", uri);
			fragment = getFragmentByUri(url);
		}
		return fragment;
	}

	protected Fragment switchPage(Uri url) {
		return getFragmentByUri(url);
	}

	protected void openNewPage(int index) {
		if (mNavigators != null && mNavigators.size() > index) {
			DDNavigatorBean navigator = mNavigators.get(index);
			String uri = navigator.url;
			Uri url = Uri.parse(uri);
			DDUriController.openUri(mContext, url);
		}
	}

	protected void loadNavigatorsData() {
		// Without a component config no request is made and no callback fires.
		if (mComponentConfig != null) {
			DDComponentLoader.loadNavigators(mComponentConfig.id, new ObjectRCB<JSONObject>() {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					List<DDNavigatorBean> newData = new ArrayList<>();
					if (jsonObject != null) {
						try {
							// The response is expected to hold an array under the component id
							// whose items are JSON strings, each parsed into a bean.
							if (jsonObject.has(mComponentConfig.id)) {
								JSONArray arr = jsonObject.getJSONArray(mComponentConfig.id);
								for (int i = 0; i < arr.length(); i++) {
									DDNavigatorBean bean = DDJsonUtils.parseBean(arr.getString(i), DDNavigatorBean.class);
									if (bean != null) {
										newData.add(bean);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// An empty result, whether from a null response, a missing key, a JSON error
					// or only failed parses, falls back to the defaults, as does a network error
					// below.
					if (newData.isEmpty()) {
						adaptNavigatorData(mDefaultNavigators);
					} else {
						adaptNavigatorData(newData);
					}

				}

				@Override
				public void onError(NetCode code) {
					adaptNavigatorData(mDefaultNavigators);
				}
			});
		}
	}

	private void adaptNavigatorData(List<DDNavigatorBean> tempData) {
		notifyDataChanged(tempData);
		if (tempData != null) {
			int index = -1;
			// Only the first entry flagged isDefault counts; an index of 0 or no match leaves the
			// tab unchanged, in line with the from-1 range of the callback. Example: flags at
			// positions 2 and 4 give onChangeDefaultTabIndex(2).
			for (int i = 0; i < tempData.size(); i++) {
				DDNavigatorBean bean = tempData.get(i);
				if (bean.isDefault) {
					index = i;
					break;
				}
			}
			if (index > 0) {
				onChangeDefaultTabIndex(index);
			}
		}
	}

	protected int getFirstNavigatorIndex() {
		int index = 0;
		if (mNavigators != null && !mNavigators.isEmpty()) {
			for (int i = 0; i < mNavigators.size(); i++) {
				DDNavigatorBean bean = mNavigators.get(i);
				String dest = bean.url;
				if (TextUtils.isEmpty(dest)) {
					continue;
				}
				Uri.parse(dest);
			}
		}
		return index;
	}

	/**
	 * Returns false for a null bean or an empty URL; otherwise the answer comes from
	 * DDUriController.isSinglePage.
	 */
	protected boolean isNavigatorPushNewPage(DDNavigatorBean bean) {
		if (bean != null) {
			String dest = bean.url;
			if (!TextUtils.isEmpty(dest)) {
				Uri uri = Uri.parse(dest);
				if (uri != null) {
					return DDUriController.isSinglePage(mContext, uri);
				}
			}
		}
		return false;
	}
}
