package com.alsavo.baseui.cmp.event.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.cmp.event.contract.DDComponentContract;
import com.alsavo.baseui.context.DDNavigatorSharePreference;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.controller.DDPageController;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.view.DDView;

public class DDComponentPresenterImpl implements DDComponentContract.Presenter {

	private DDView view;
	private DDComponentContract.Model itemModel;

	public DDComponentPresenterImpl(DDView view) {
		this.view = view;
	}

	@Override
	public void setItemModel(DDComponentContract.Model model) {
		this.itemModel = model;
	}

	@Override
	public void itemOnClick() {
		// For a protected item, checkPermission has already started the async check, and that
		// check's callback decides whether to navigate.
		boolean isProtected = checkPermission(view.getContext(), view.getViewConfig());
		if (!isProtected) {
			event();
		}

	}

	@Override
	public void titleOnClick() {
		titleEvent();
	}

	@Override
	public void indexPicOnClick() {
		indexPicEvent();
	}

	@Override
	public void viewOnClick() {
		viewEvent();
	}

	private void titleEvent() {
		Uri uri = view.getViewConfig().getEventWithTitleUri();
		if (uri == null) {
			event();
		} else if (uri != null) {
			boolean isDefault = TextUtils.equals("alsavo://detail/default", uri.toString());
			if (uri != null && !isDefault) {
				view.openWithUri(uri, itemModel.getOption(isAttachCmpAllData(uri)));
			}
		}
	}

	private void indexPicEvent() {
		Uri uri = view.getViewConfig().getEventWithIndexPicUri();
		if (uri == null) {
			event();
		} else if (uri != null) {
			boolean isDefault = TextUtils.equals("alsavo://detail/default", uri.toString());
			if (uri != null && !isDefault) {
				view.openWithUri(uri, itemModel.getOption(isAttachCmpAllData(uri)));
			}
		}
	}

	private boolean isAttachCmpAllData(Uri uri) {
		// Example: with ?need_component_datas=1, getOption attaches the component's full data; any
		// other value, or no such parameter, leaves it out.
		return uri != null && TextUtils.equals("1", uri.getQueryParameter("need_component_datas"));
	}

	private void viewEvent() {
		Uri uri = view.getViewConfig().getEventUri();
		if (uri != null) {
			// Unlike event(), a detail URI here is dropped with no fallback.
			boolean isDefault = uri.toString().contains("alsavo://detail");
			if (uri != null && !isDefault) {
				view.openWithUri(uri, itemModel.getOption(isAttachCmpAllData(uri)));
			}
		}
	}

	private void event() {
		// Stores false under the item's url so that later calls to getIsNew return false, marking
		// the item as seen.
		if(getIsNew()){DDNavigatorSharePreference.getSp().save(itemModel.getUrl(),false);}
		String event = itemModel.getEvent();
		if (!TextUtils.isEmpty(event)) {
			Uri realUri = Uri.parse(event);
			// Placeholder detail URIs are resolved from the content's model rather than opened.
			boolean isDefault = realUri.toString().contains("alsavo://detail");
			if (isDefault) {
				defaultEvent();
			} else {
				view.openWithUri(realUri, itemModel.getOption(isAttachCmpAllData(realUri)));
			}
		} else {
			String url = itemModel.getUrl();
			if (!TextUtils.isEmpty(url)) {
				Uri realUri = Uri.parse(url);
				view.openWithUri(realUri, itemModel.getOption(isAttachCmpAllData(realUri)));
			} else {
				// This is the last fallback before the model default; it is reached only when both
				// event and url are empty.
				Uri uri = view.getViewConfig().getEventUri();
				if (uri != null) {
					boolean isDefault = uri.toString().contains("alsavo://detail");
					if (uri != null && !isDefault) {
						view.openWithUri(uri, itemModel.getOption(isAttachCmpAllData(uri)));
						return;
					}
				}
				// Reached when the config URI is null or is a detail placeholder.
				defaultEvent();
			}
		}
	}

	private void defaultEvent() {
		if (itemModel.getDDContentBean() != null) {
			String model = itemModel.getDDContentBean().getModel();
			// Nothing happens when the content has no model or the pages config is not loaded.
			if (model != null && DDConfig.mPagesConfig != null) {
				DDModuleConfig module = DDConfigController.getModuleConfigByModel(model);
				if (module != null && !TextUtils.isEmpty(module.uri)) {
					Uri realUri = Uri.parse(module.uri);
					view.openWithUri(realUri, itemModel.getOption(isAttachCmpAllData(realUri)));
				} else {
					// The module is unknown or has no uri.
					DDPageController.goToPageNoFount(view.getContext());
				}
			}
		}
	}

	/**
	 * 检查资源是否受权限保护，受保护时发起权限校验
	 *
	 * @param viewConfig
	 * @return true:受权限保护  false:不受权限保护
	 */
	private boolean checkPermission(Context context, DDViewConfig viewConfig) {
		// The first query is synchronous: only a Boolean true marks the resource as protected, and
		// any other result counts as unprotected.
		Uri uri = new Uri.Builder().scheme("alsavo").authority("permission").path("isProtected").appendQueryParameter("resId", viewConfig.id).build();
		boolean isProtected = false;
		Object resObject = DDUriController.openUri(context, uri);
		if (resObject != null && resObject instanceof Boolean) {
			isProtected = (boolean) resObject;
		}
		if (isProtected) {
			// alsavo://permission/checkOpenUriPermission?resId=x&recordId=x

			Uri.Builder apply = new Uri.Builder()
					.scheme("alsavo")
					.authority("permission")
					.path("checkOpenUriPermission")
					.appendQueryParameter("resId", viewConfig.id);


			// recordId:当明细页需要权限校验的时候，传相应的recordId（内容id）
			if (itemModel != null && itemModel.getDDContentBean() != null) {
				// recordId is appended only when the content has a non-empty id.
				String id = itemModel.getDDContentBean().getId();
				if (!TextUtils.isEmpty(id)) {
					apply.appendQueryParameter("recordId", id);
				}
			}

			uri = apply.build();
			// On success, an empty or detail URL runs the normal event() chain, any other URL is
			// opened, and a null result does nothing; errors are only printed.
			DDUriController.openUri(context, uri, new DDUriCallback() {
				@Override
				public void success(Object object) {
					if (object != null) {
						String url = object.toString();
						if (!TextUtils.isEmpty(url)) {
							if (url.contains("alsavo://detail")) {
								event();
							} else {
								view.openWithUri(Uri.parse(url), itemModel.getOption(isAttachCmpAllData(Uri.parse(url))));
							}
						} else {
							event();
						}
					}
				}

				@Override
				public void error(DDException de) {
					if (de != null) {
						de.printStackTrace();
					}
				}

			});
		}
		return isProtected;
	}

	@Override
	public boolean getIsNew() {
		// An unseen url defaults to true, so the item is new only while the content flag is "true"
		// and event() has not yet stored false for that url.
		boolean is_new = DDNavigatorSharePreference.getSp().getBoolean(itemModel.getUrl(), true);
		boolean equal = TextUtils.equals(itemModel.getIsNewValue(), "true");
		return equal && is_new;
	}
}
