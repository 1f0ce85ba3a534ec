/*
 * Abstract list-item holder that binds a component bean and its content item to a shared row
 * layout. initView finds optional child views in holder, applies the list config to the divider,
 * placeholder image, root styling and margins, and wires a root click that opens the item's url or
 * falls back to the controller. setData stores the component bean and its item; accessors then
 * read fields either from the item's maps or by walking dotted keys through its raw JSON.
 * Subclasses adjust behaviour through hooks such as initMargins, IsNeedOnclick and setListUiData.
 * needsUpdateDependsOnComponentBean remembers the last bound bean so that binding an equal bean
 * again can skip a refresh.
 */
package com.alsavo.app.usercenter.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.app.usercenter.R;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.component.View_cmp_header;
import com.alsavo.baseui.context.DDNavigatorSharePreference;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDHead;
import com.alsavo.commons.config.DDIndexPic;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.dduri.DDUriController;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public abstract class DDComponentLayout extends ViewHolder {

	protected FrameLayout indexpic_layout;
	protected DDImageView iv_indexpic;
	protected DDTextView tv_title;
	protected DDListDividerView item_divider;

	protected DDItemRootView item_root;
	protected DDModule mModule;
	protected DDListConfig mListConfig;
	protected DDComponentCfg cmpCfg;
	protected DDComponentBean mComponentBean;
	protected DDContentBean mContentBean;
	private DDComponentBean mOldComponentBean;
	private DDContentBean mOldContentBean;
	// 如果标记 为新则显示new; 没标记为新则不显示new
	protected View iv_new;

	public DDComponentLayout(Context context, DDModule mModule, DDListConfig mListConfig) {
		super(context);
		this.mListConfig = mListConfig;
		this.mModule = mModule;
	}

	/**
	 * Returns early when holder is null, so it must run after the layout is in holder; any child
	 * lookup may give null, and each use below checks for that.
	 */
	public void initView() {
		if (holder == null) {
			return;
		}
		item_root = (DDItemRootView) holder.findViewById(R.id.item_root);
		item_divider = (DDListDividerView) holder.findViewById(R.id.item_divider);
		indexpic_layout = (FrameLayout) holder.findViewById(R.id.indexpic_layout);
		iv_indexpic = (DDImageView) holder.findViewById(R.id.iv_indexpic);
		tv_title = (DDTextView) holder.findViewById(R.id.tv_title);
		iv_new = holder.findViewById(R.id.iv_new);

		if (mListConfig != null) {
			if (item_divider != null) {
				// The divider takes its setup from the list config only when useSelfDivider allows
				// it.
				if (useSelfDivider()) {
					item_divider.init(mListConfig.divider);
				}
			}

			// 设置默认图
			if (iv_indexpic != null) {
				if (mListConfig != null) {
					DDIndexPic indexPic = mListConfig.indexPic;
					if (indexPic != null) {
						iv_indexpic.setMaskBg(indexPic);
					}
				}
			}
		}
		if (item_root != null) {
			if (mListConfig != null) {
				item_root.init(mListConfig);
			}
			if (IsNeedOnclick()) {
				item_root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click before setData, or on a bean with no item, does nothing.
						if (mComponentBean != null && mComponentBean.getItem() != null) {
							String url = getUrl();
							// An empty url hands the whole component bean to the controller;
							// otherwise the url is saved with false in the navigator preferences
							// and a visible new badge is hidden before the uri opens.
							if (TextUtils.isEmpty(url)) {
								DDController.switchWidow(mContext, mComponentBean, mModule);
							} else {
								DDNavigatorSharePreference.getSp().save(url, false);
								if (iv_new != null) {
									if (iv_new.getVisibility() == View.VISIBLE) {
										iv_new.setVisibility(View.GONE);
									}
								}

								DDUriController.openUri(mContext, url);
							}

						}
					}
				});
			}

			// Missing trailing entries stay 0: {8, 4} gives left 8, top 4, right 0, bottom 0, and
			// a null or empty array gives all zeros.
			int[] margins = initMargins();
			int marginLeft = 0, marginTop = 0, marginRight = 0, marginBottom = 0;
			if (margins != null) {
				if (margins.length >= 4) {
					marginLeft = margins[0];
					marginTop = margins[1];
					marginRight = margins[2];
					marginBottom = margins[3];
				} else if (margins.length >= 3) {
					marginLeft = margins[0];
					marginTop = margins[1];
					marginRight = margins[2];
				} else if (margins.length >= 2) {
					marginLeft = margins[0];
					marginTop = margins[1];
				} else if (margins.length > 0) {
					marginLeft = margins[0];
				}
			}
			setLayoutMargin(marginLeft, marginTop, marginRight, marginBottom);
		}
	}

	private void setLayoutMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
		// The root's layout params must be margin params for this cast; setLayoutParams re-applies
		// them so the new margins take effect.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item_root.getLayoutParams();
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		item_root.setLayoutParams(lp);
	}

	/**
	 * By default only the horizontal margins come from the list config, and top and bottom are
	 * always 0; with no config all four are 0.
	 */
	protected int[] initMargins() {
		int[] margins = new int[4];
		if (mListConfig != null) {
			margins[0] = mListConfig.marginLeft;
			margins[1] = 0;
			margins[2] = mListConfig.marginRight;
			margins[3] = 0;
		}
		return margins;
	}

	@Override
	public void setContentCmpViewAndData(int position, Object data) {
		this.position = position;
		if (data instanceof DDContentBean) {
			mContentBean = (DDContentBean) data;
		}
	}

	public void addObserver() {

	}

	@Override
	public void setData(int position, Object data) {
		this.position = position;
		mComponentBean = (DDComponentBean) data;
		mContentBean = mComponentBean.getItem();
	}

	public String getTitle() {
		return getTitle(mContentBean);
	}

	public String getBrief() {
		return getBrief(mContentBean);
	}

	public DDImage getCover() {
		return getCover(mContentBean);
	}

	public List<DDImage> getImages() {
		return getImages(mContentBean);
	}

	public String getOri_url() {
		return getOri_url(mContentBean);
	}

	public String getM3U8() {
		return getM3U8(mContentBean);
	}

	public String getTitle(DDContentBean contentBean) {
		return getContentValue(contentBean, "title");
	}

	/**
	 * The maps-based getters below read mContentBean directly, so a content bean must be bound; a
	 * missing map or key gives "".
	 */
	public String getNavTitle() {
		if (mContentBean.maps != null && mContentBean.maps.containsKey("title")) {
			return mContentBean.maps.get("title");
		} else {
			return "";
		}
	}

	public String getUrl() {
		if (mContentBean.maps != null && mContentBean.maps.containsKey("url")) {
			return mContentBean.maps.get("url");
		} else {
			return "";
		}
	}

	public String getDescription() {
		if (mContentBean.maps != null && mContentBean.maps.containsKey("summary")) {
			return mContentBean.maps.get("summary");
		} else {
			return "";
		}
	}

	// 判断是否有红点提示
	public String getIs_new() {
		if (mContentBean.maps != null && mContentBean.maps.containsKey("is_new")) {
			return mContentBean.maps.get("is_new");
		} else {
			return "";
		}
	}

	// icon
	public String getIcon() {
		if (mContentBean.maps != null && mContentBean.maps.containsKey("icon")) {
			return mContentBean.maps.get("icon");
		} else {
			return "";
		}
	}

	// 选中icon
	public String getSelected_icon() {
		if (mContentBean.maps != null && mContentBean.maps.containsKey("selected_icon")) {
			return mContentBean.maps.get("selected_icon");
		} else {
			return "";
		}
	}

	public String getBrief(DDContentBean contentBean) {
		return getContentValue(contentBean, "brief");
	}

	/**
	 * indexpic holds a JSON string that is parsed into a DDImage; an empty value or any parse
	 * exception gives null.
	 */
	public DDImage getCover(DDContentBean contentBean) {
		try {
			String indexpic = getContentValue(contentBean, "indexpic");
			if (!TextUtils.isEmpty(indexpic)) {
				return DDJsonUtils.getGson().fromJson(indexpic, DDImage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * pics holds a JSON array string that is parsed into a list of DDImage; an empty value or any
	 * parse exception gives null.
	 */
	public List<DDImage> getImages(DDContentBean contentBean) {
		try {
			String pics = getContentValue(contentBean, "pics");
			if (!TextUtils.isEmpty(pics)) {
				return DDJsonUtils.getGson().fromJson(pics, new TypeToken<List<DDImage>>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getOri_url(DDContentBean contentBean) {
		return getContentValue(contentBean, "ori_url");
	}

	public String getM3U8(DDContentBean contentBean) {
		return getContentValue(contentBean, "m3u8");
	}

	/**
	 * Returns "" when no component bean is bound, contentBean is null or the key is empty. A key
	 * such as "a.b" splits into ["a", "b"]; value starts as the bean's raw __data and each step
	 * replaces it with the value of the next key inside it, so "a.b" reads b nested in a.
	 */
	public String getContentValue(DDContentBean contentBean, String keyName) {
		if (mComponentBean == null || contentBean == null || TextUtils.isEmpty(keyName)) {
			return "";
		}
		String[] allKeys = keyName.split("\\.");
		String value = contentBean.__data;
		// A key made only of dots, such as "..", splits into an empty array and so gives "".
		if (allKeys.length > 0) {
			for (int i = 0; i < allKeys.length; i++) {
				value = DDJsonUtils.parseJsonBykey(value, allKeys[i]);
			}
			return value;
		} else {
			return "";
		}
	}

	public boolean IsNeedOnclick() {
		return true;
	}

	public boolean isNavComponent() {
		return false;
	}

	/** 更新View中的数据 */
	public void setListUiData() {
	}

	/** 更新NavView中的数据 */
	public void setNavData() {

	}

	/**
	 * Inserts the configured header at index 0 of holder only when no view tagged
	 * "component_header" exists yet, so repeated calls add it once; nothing is added unless holder
	 * is a ViewGroup.
	 */
	private void setHeader() {
		if (holder != null && cmpCfg != null && cmpCfg.header != null && cmpCfg.header.isVisiable) {
			if (holder.findViewWithTag("component_header") == null) {
				View_cmp_header cmpHeader = new View_cmp_header(mContext, mModule, cmpCfg);
				cmpHeader.setData(0, cmpCfg);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lParams.leftMargin = cmpCfg.header.marginLeft;
				lParams.rightMargin = cmpCfg.header.marginRight;
				lParams.topMargin = cmpCfg.header.marginTop;
				lParams.bottomMargin = cmpCfg.header.marginBottom;
				cmpHeader.header.setTag("component_header");
				if (holder instanceof ViewGroup) {
					((ViewGroup) holder).addView(cmpHeader.header, 0, lParams);
				}
			}
		}
	}

	/**
	 * Removes child 0 whenever a tagged header is found under holder, which relies on setHeader
	 * having placed it at index 0.
	 */
	private void removeHeader() {
		if (holder != null) {
			if (holder.findViewWithTag("component_header") != null) {
				((ViewGroup) holder).removeViewAt(0);
			}
		}
	}

	@Override
	public int getCmpId() {
		// Falls back to the superclass id when no bean or no config is bound.
		return mComponentBean != null && mComponentBean.config != null ? mComponentBean.config.ori_component_id
				: super.getCmpId();
	}

	@Override
	public String getUniqueId() {
		// The item's title serves as the unique id; "" when no bean or item is bound.
		return mComponentBean != null && mComponentBean.item != null ? mComponentBean.item.getTitle() : "";
	}

	/**
	 * Returns true and stores the current bean when there is no previous bean, no current bean, or
	 * the two differ by equals; returns false only when an equal bean is bound again. Binding A
	 * gives true, binding an equal A again gives false, and then binding B gives true.
	 */
	protected boolean needsUpdateDependsOnComponentBean() {
		boolean needsUpdate = true;
		if (mOldComponentBean == null || mComponentBean == null || !mComponentBean.equals(mOldComponentBean)) {
			mOldComponentBean = mComponentBean;
			needsUpdate = true;// 需要刷新
		} else {
			needsUpdate = false;// 不需要刷新
		}
		return needsUpdate;
	}

	@Override
	public Object getListConfig() {
		return mListConfig;
	}
}
