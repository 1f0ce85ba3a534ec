/*
 * Builds the abstract screen base for configured pages: it loads the page's view configuration by
 * id, then lays out a full-screen frame holding a background image, the subclass's page view, an
 * optional status bar, an optional navigation bar and a layer of floating components. Construction
 * runs the style, status bar, navigation bar and components in that order, and defers the floating
 * components to the main thread so they can sit below a navigation bar that is already added.
 * Navigation-bar presence, scroll handling and action-bar menus walk up to enclosing pages
 * whenever the parent is also a page. Fragment visibility changes drive module resume and pause
 * notifications, and per-view condition beans are stored for regrouping by target component.
 */
package com.alsavo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsavo.actionbar.DDActionBar;
import com.alsavo.actionbar.DDActionBarMenuItem;
import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.actionbar.DDViewCmpActionBar;
import com.alsavo.base.exception.DDException;
import com.alsavo.base.reflect.DDReflect;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDFloatComponentConfig;
import com.alsavo.commons.v3.config.DDLayoutComponentStyle;
import com.alsavo.commons.v3.config.DDListenerConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.config.DDConfigPage;
import com.alsavo.controller.DDViewController;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.event.OnUpdatePageListener;
import com.alsavo.statusbar.DDViewCmpStatusBar;
import com.alsavo.utils.v3.DDEventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DDPage extends DDViewGroup implements DDActionBar.OnMenuClickListener, OnUpdatePageListener {
	/**
	 * Bound to the main looper, so posted work such as floating-component setup runs on the UI
	 * thread after the constructor body has finished.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	private FrameLayout container;
	private View view_page;
	private DDViewCmpActionBar mViewCmpActionBar;
	private DDViewCmpStatusBar mViewCmpStatusBar;
	private Fragment mFragment;
	/**
	 * Model ids currently reported as resumed; keeps module onResume and onPause notifications
	 * paired, so neither is sent twice in a row for the same id.
	 */
	private List<String> visiblePageIds = new ArrayList<>();
	private ImageView ivBackground;
	private int statusBarAlpha = 0;
	/**
	 * Keyed by source view id, then by target component id; filled by refreshByCondition and
	 * regrouped by getPageConditions.
	 */
	private Map<String, Map<String, DDConditionBean>> pageConditions;

	private FrameLayout floatContainer;
	/**
	 * Holds only the floating components that are DDViewCmp instances; refreshData re-binds data
	 * and visibility on these.
	 */
	private List<DDViewCmp> floatViews;
	private HashMap<String, DDView> mViews;

	private DDConfigPage mPageConfig;
	private DDPageStyleConfig mPageStyleConfig;

	public DDPage(DDViewContext viewContext, DDViewGroup parent, DDConfigPage pageConfig) {
		super(viewContext, parent, pageConfig);
		// With a page id, the full config is fetched from the config factory and the incoming
		// config's attributes are copied onto it; without one, a page config is built from the
		// global style.
		if (pageConfig != null && !TextUtils.isEmpty(pageConfig.id)) {
			DDConfigFactory configFactory = DDConfigController.getConfigFactory();
			DDViewConfig viewConfigTemp = configFactory.getViewConfig(mContext, pageConfig.id);
			mViewConfig = viewConfigTemp;
			viewContext.setViewConfigContext(mViewConfig);
			pageConfig.cloneAttr(mViewConfig);
			// The cast relies on the factory returning a page config for a page id.
			mPageConfig = (DDConfigPage) mViewConfig;
			if (mPageConfig != null) {
				DDPageStyleConfig pageConfigStyle;
				if (mPageConfig.style != null && mPageConfig.style instanceof DDPageStyleConfig) {
					pageConfigStyle = (DDPageStyleConfig) mPageConfig.style;
					mPageStyleConfig = pageConfigStyle;
					// Listeners are registered before the bars are built; onDestroyView removes
					// them again through unRegisterEventListenerUris with the same hash-code key.
					registerEventListenerUris();
					initPageStyle(pageConfigStyle);
					// The status bar object is created before the navigation bar so initNavBar can
					// tint it, but its view is added only after initNavBar, which stacks it above
					// the navigation bar in the container.
					initStatusBar(pageConfigStyle);
					if (pageConfigStyle.navbar != null) {
						initNavBar(pageConfigStyle.navbar);
					}
					addStatusBar();
				}
				initComponents(mPageConfig.components);
				// Posting delays floating setup until after construction, so getActionBarHeight
				// already reflects any navigation bar when the float container's top padding is
				// chosen.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						initFloatComponents(mPageConfig.floatComponents);
					}
				});
			}
		} else {
			/*
			 * 宿主没有返回page，则在此处创建一个pageConfig
			 */
			DDPageStyleConfig globalStyle = DDConfigController.getGlobalStyleConfig();
			if (globalStyle != null) {
				mPageConfig = new DDConfigPage();
				// Gives the built config an id derived from this instance.
				mPageConfig.id = String.valueOf(hashCode());
				mPageConfig.style = globalStyle;
				mPageStyleConfig = globalStyle;
				initPageStyle(globalStyle);
				// Sets the flag on the returned global style object, so initNavBar adds the global
				// back button to this page's bar.
				globalStyle.useGlobalBackBtn = true;
				initStatusBar(globalStyle);
				if (globalStyle.navbar != null) {
					// Gradual fading is turned off for a bar built from the global style, so
					// onEventScroll does not drive its alpha.
					if (globalStyle.navbar instanceof DDConfigViewActionBar) {
						((DDConfigViewActionBar) globalStyle.navbar).isGradual = false;
					}
					initNavBar(globalStyle.navbar);
				}
				addStatusBar();
			}
		}
	}

	/**
	 * get page style config
	 * 
	 */
	protected DDPageStyleConfig getPageStyleConfig() {
		return mPageStyleConfig;
	}

	/**
	 * Applies the global navbar style group onto the page's navbar config; does nothing when
	 * either config is missing.
	 */
	private void initUseGlobalNavBarConfig(DDConfigViewActionBar pageNavBarConfig) {
		DDConfigViewActionBar globalNavBarConfig = getGlobalNavBarConfig();
		if (pageNavBarConfig == null || globalNavBarConfig == null) {
			return;
		}
		pageNavBarConfig.useGroupStyle(globalNavBarConfig);
	}

	/**
	 * Reads the navbar from the static pages config, returning null unless every link in the chain
	 * exists and the navbar is an action-bar config.
	 */
	private DDConfigViewActionBar getGlobalNavBarConfig() {
		DDConfigViewActionBar result;
		if (DDConfig.mPagesConfig != null && DDConfig.mPagesConfig.globalStyle != null
				&& DDConfig.mPagesConfig.globalStyle.navbar != null && DDConfig.mPagesConfig.globalStyle.navbar instanceof DDConfigViewActionBar) {
			result = (DDConfigViewActionBar) DDConfig.mPagesConfig.globalStyle.navbar;
		} else {
			result = null;
		}
		return result;
	}

	public void setFragment(Fragment fragment) {
		mFragment = fragment;
	}

	public Fragment getFragment() {
		return mFragment;
	}

	/**
	 * Needs container and ivBackground from onCreateView. A non-repeating image is shown in the
	 * full-size, center-cropped ImageView; a repeating image or any other background becomes the
	 * container's background and the ImageView is hidden.
	 */
	public void initPageStyle(DDPageStyleConfig pageStyleConfig) {
		if (pageStyleConfig == null || pageStyleConfig.bg == null) {
			return;
		}
		Drawable drawable = pageStyleConfig.bg.getDrawable(mContext);
		if (pageStyleConfig.bg.isImage() && !pageStyleConfig.bg.repeat) {
			ivBackground.setVisibility(View.VISIBLE);
			ivBackground.setImageDrawable(drawable);
		} else {
			ivBackground.setVisibility(View.GONE);
			container.setBackground(drawable);
		}
	}

	/**
	 * 初始化状态栏
	 */
	protected void initStatusBar(DDPageStyleConfig pageStyleConfig) {
		// A status bar is only built when neither this page nor an enclosing page has a navigation
		// bar; a system status bar or a missing activity leaves mViewCmpStatusBar null, which
		// makes addStatusBar a no-op.
		if (enableStatusBar() && !hasNavBar()) {
			// A page can defer to the global style, but only when one is configured; otherwise its
			// own style is kept.
			if (pageStyleConfig.isUseGlobalStatusBar) {
				DDPageStyleConfig globalStyle = DDConfigController.getGlobalStyleConfig();
				if (globalStyle != null) {
					pageStyleConfig = globalStyle;
				}
			}
			/* 是否为高透传统式 */
			if (pageStyleConfig.isSystemStatusBar || mActivity == null) {
				return;
			}
			mViewCmpStatusBar = new DDViewCmpStatusBar(mActivity, pageStyleConfig);
		}
	}

	private void addStatusBar() {
		if (mViewCmpStatusBar == null) {
			return;
		}
		container.addView(mViewCmpStatusBar.getView());
	}

	protected void initStatusBarThemeColor(Object object) {
		if (mViewCmpStatusBar != null) {
			mViewCmpStatusBar.setStatusBarThemeColor(getColorFromObject(object));
		}
	}

	protected Object getStatusBarThemeColor() {
		return getThemeColor();
	}

	/**
	 * Returns white for null or any type other than ColorDrawable and BitmapDrawable. For a bitmap
	 * it samples the pixel at (1,1) and keeps only red, green and blue, so a half-transparent
	 * pixel 0x80FF0000 yields opaque 0xFFFF0000. The bitmap must be at least 2 by 2 pixels for
	 * getPixel to accept that position.
	 */
	private int getColorFromObject(Object object) {
		int color = Color.WHITE;
		if (object == null) {
			return color;
		}
		if (object instanceof ColorDrawable) {
			ColorDrawable colorDrawable = (ColorDrawable) object;
			color = colorDrawable.getColor();
		} else if (object instanceof BitmapDrawable) {
			BitmapDrawable d = (BitmapDrawable) object;
			Bitmap b = d.getBitmap();
			int pixel = b.getPixel(1, 1);
			int red = Color.red(pixel);
			int blue = Color.blue(pixel);
			int green = Color.green(pixel);
			color = Color.rgb(red, green, blue);
		}
		return color;
	}

	/** 是否启用状态栏 */
	protected boolean enableStatusBar() {
		return true;
	}

	/**
	 * 初始化导航栏
	 */
	protected void initNavBar(DDViewConfig viewConfig) {
		// Stops when a subclass disables the bar, when this page or a parent page already has one,
		// or when the config is not an action-bar config.
		if (!enableActionBar()) {
			return;
		}
		if (hasNavBar() || viewConfig == null || !(viewConfig instanceof DDConfigViewActionBar)) {
			return;
		}
		DDConfigViewActionBar viewConfigActionBar = (DDConfigViewActionBar) viewConfig;
		initUseGlobalNavBarConfig(viewConfigActionBar);

		boolean hasCoverSubPageNavbar = hasCoverSubPageNavbar();
		// Both casts hold on both constructor paths: the first checks the style type before
		// calling here, and the second assigns the global page style.
		boolean isCoverSubPageNavbar = ((DDPageStyleConfig) mPageConfig.style).isCoverSubPageNavbar;
		boolean useGlobalBackBtn = ((DDPageStyleConfig) mPageConfig.style).useGlobalBackBtn;
		DDViewConfig globalBackBtnConfig = null;
		DDPageStyleConfig globalStyle = DDConfigController.getGlobalStyleConfig();
		if (globalStyle != null) {
			globalBackBtnConfig = globalStyle.globalBackBtn;
		}

		/*
		 * 页面重写导航栏、覆盖子页面导航栏，或未被覆盖且配置未隐藏时创建导航栏；
		 * 否则若配置隐藏，则用主题色设置状态栏
		 */
		if (isOverrideActionBar() || hasCoverSubPageNavbar && isCoverSubPageNavbar || (!hasCoverSubPageNavbar && !viewConfigActionBar.isHidden)) {
			mViewCmpActionBar = (DDViewCmpActionBar) DDViewController.getView(mViewContext, this, viewConfig);
			if (mViewCmpActionBar == null) {
				return;
			}
			if (useGlobalBackBtn && globalBackBtnConfig != null) {
				DDView globalBackBtn = DDViewController.getView(mViewContext, mViewCmpActionBar, globalBackBtnConfig);
				if (globalBackBtn != null) {
					// Puts the global back button on the left side of the bar.
					mViewCmpActionBar.addLeftMenu(-9999, (globalBackBtn.getView()));
				}
			}
			// Cached because getMargins and getRealMargins add it to the top margin, whereas
			// getActionBarHeight reads the live bar height.
			actionBarHeight = mViewCmpActionBar.getHeight();
			container.addView(mViewCmpActionBar.getView());
			// Once set, this blocks a second bar here and stops child pages from building their
			// own status bar or navigation bar, since hasNavBar checks parents.
			hasNavBar = true;
			// Items come from getActionBarMenu, which subclasses override and which merges the
			// items of parent pages.
			List<DDActionBarMenuItem> mActionBarMenuList = getActionBarMenu(mPageConfig);
			if (mActionBarMenuList != null && !mActionBarMenuList.isEmpty()) {
				for (DDActionBarMenuItem mDDActionBarMenuItem : mActionBarMenuList) {
					mViewCmpActionBar.addMenuItem(mDDActionBarMenuItem);
				}
			}
			// Routes menu clicks to onMenuClick, where the back action finishes the activity.
			mViewCmpActionBar.setMenuClickListener(this);
			// When both bars exist, the status bar takes the color of the navigation bar's
			// background through getColorFromObject.
			if (mViewCmpStatusBar != null && mViewCmpActionBar.getView() != null
					&& mViewCmpActionBar.getView().getBackground() != null) {
				mViewCmpStatusBar.setStatusBarThemeColor(getColorFromObject(mViewCmpActionBar.getView().getBackground()));
			}
		} else if (viewConfigActionBar.isHidden) {
			initStatusBarThemeColor(getStatusBarThemeColor());
		}
	}

	protected boolean hasCoverSubPageNavbar() {
		return false;
	}

	/**
	 * 是否启用导航栏
	 * 
	 */
	protected boolean enableActionBar() {
		return true;
	}

	/**
	 * check the component permission
	 * 
	 */
	private boolean checkPermission(DDViewConfigList components, DDUriCallback callback) {
		// Returns true only when the permission URI returns Boolean true; an empty list, an empty
		// request array or any non-Boolean result gives false. Callers act with no exclusions on
		// false and otherwise rely on the callback.
		if (components == null || components.isEmpty()) {
			return false;
		}
		JSONArray jDatas = new JSONArray();
		for (int i = 0; i < components.size(); i++) {
			try {
				JSONObject jObject = new JSONObject();
				// Each request entry pairs a component id with the page content id when there is
				// one.
				jObject.put("res_id", components.get(i).id);
				String recordId = mViewContext.getContentId();
				if (!TextUtils.isEmpty(recordId)) {
					jObject.put("record_id", recordId);
				}
				jDatas.put(jObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jDatas.length() <= 0) {
			return false;
		}

		boolean ret = false;
		// The request goes through the URI router; on success the callback receives the list that
		// is later used as the ids to hide.
		Uri uri = new Uri.Builder().scheme("alsavo").authority("permission").path("checkPermissions").build();
		Object object = DDUriController.openUri(mContext, uri, callback, jDatas);
		if (object != null && object instanceof Boolean) {
			ret = (Boolean) object;
		}
		return ret;
	}

	/**
	 * 初始化浮动组件
	 * 
	 * @param components
	 */
	private void initFloatComponents(final DDViewConfigList components) {
		// A true result means the answer arrives through the callback; a false result builds every
		// floating component visible right away.
		boolean ischeck = checkPermission(components, new DDUriCallback() {
			@Override
			public void success(Object data) {
				initFloatComponents(components, (List<String>) data);
			}

			@Override
			public void error(DDException e) {
				initFloatComponents(components, null);
			}
		});
		if (!ischeck) {
			initFloatComponents(components, null);
		}
	}
	
	private DDMargins floatCmpMargins;

	/**
	 * 初始化浮动组件
	 * 
	 * @param components
	 */
	private void initFloatComponents(DDViewConfigList components, List<String> exclude) {
		// Reset on every call, before the empty check, so margins from an earlier build do not
		// accumulate.
		floatCmpMargins = new DDMargins();
		if (components == null || components.isEmpty()) {
			return;
		}
		if (floatContainer == null) {
			floatContainer = new FrameLayout(mContext);
		}
		/**
		 * 默认置顶为statusbar 顶部高度，如果有actionbar并显示actionbar,则上移到actionbar的底部
		 */
		if (enableActionBar() && hasNavBar()) {
			floatContainer.setPadding(0, getActionBarHeight(), 0, 0);
		} else {
			floatContainer.setPadding(0, DDScreenUtils.getStatusBarHeight(mContext), 0, 0);
		}

		floatViews = new ArrayList<>();
		DDComponentBean componentBean = mViewContext.getComponentBean();
		for (int i = 0; i < components.size(); i++) {
			DDViewConfig viewConfig = components.get(i);
			DDView view = DDViewController.getView(mViewContext, this, viewConfig);
			if (view == null) {
				continue;
			}
			// Three placements: float configs get gravity and offsets, layout styles get frame
			// params from a layout helper loaded by reflection, and any other component is added
			// with default params and has its margins summed into floatCmpMargins.
			if (viewConfig instanceof DDFloatComponentConfig) {
				floatContainer.addView(view.getView(), getFloatViewLayoutParam((DDFloatComponentConfig) viewConfig));
			} else if (viewConfig instanceof DDLayoutComponentStyle) {
				FrameLayout.LayoutParams reflectParam = (android.widget.FrameLayout.LayoutParams) DDReflect
						.on("com.alsavo.component.layout.util.DDLayoutParamsUtils")
						.call("getCompleteFrameParams", ((DDLayoutComponentStyle) viewConfig).contentWidget).get();
				floatContainer.addView(view.getView(), reflectParam);
			} else {
				floatContainer.addView(view.getView());
				DDMargins unitMargins = view.getMargins();
				// Example: two plain components with top margins 10 and 20 leave floatCmpMargins
				// top at 30, which getMargins then adds to this page's margins.
				floatCmpMargins.setLeft(floatCmpMargins.getLeft() + unitMargins.getLeft());
				floatCmpMargins.setTop(floatCmpMargins.getTop() + unitMargins.getTop());
				floatCmpMargins.setRight(floatCmpMargins.getRight() + unitMargins.getRight());
				floatCmpMargins.setBottom(floatCmpMargins.getBottom() + unitMargins.getBottom());
			}
			if (view instanceof DDViewCmp) {
				DDViewCmp viewCmp = (DDViewCmp) view;
				// Each component is bound to the current component bean at index 0 before excluded
				// ones are set GONE.
				viewCmp.setData(0, componentBean);
				floatViews.add(viewCmp);
				if (exclude != null) {
					if (exclude.contains(viewConfig.id)) {
						viewCmp.setVisiable(View.GONE);
					}
				}
			}
		}
		// Added last, so the floating layer sits above the page view and both bars in the
		// container's drawing order.
		container.addView(floatContainer);
	}

	/**
	 * Follows initFloatComponents: with no floating components it refreshes with no exclusions;
	 * otherwise it asks for permissions first and falls back to no exclusions when the check
	 * returns false or reports an error.
	 */
	public void refreshData() {
		if (mPageConfig == null || mPageConfig.floatComponents == null || mPageConfig.floatComponents.isEmpty()) {
			refreshData(null);
			return;
		}
		boolean ischeck = checkPermission(mPageConfig.floatComponents, new DDUriCallback() {
			@Override
			public void success(Object data) {
				refreshData((List<String>) data);
			}

			@Override
			public void error(DDException e) {
				refreshData(null);
			}
		});
		if (!ischeck) {
			refreshData(null);
		}
	}

	/**
	 * Unlike the first build, visibility is reset on each refresh: excluded ids become GONE and
	 * all others VISIBLE, so a component hidden earlier reappears once its id leaves the list. The
	 * navigation bar is refreshed even when there are no floating views.
	 */
	public void refreshData(List<String> exclude) {
		if (floatViews != null && !floatViews.isEmpty()) {
			DDComponentBean componentBean = mViewContext.getComponentBean();
			for (int i = 0; i < floatViews.size(); i++) {
				DDViewCmp viewCmp = floatViews.get(i);
				viewCmp.setData(0, componentBean);
				DDViewConfig viewConfig = viewCmp.getViewConfig();
				if (viewConfig != null && exclude != null && exclude.contains(viewConfig.id)) {
					viewCmp.setVisiable(View.GONE);
				} else {
					viewCmp.setVisiable(View.VISIBLE);
				}
			}
		}
		if (mViewCmpActionBar != null) {
			mViewCmpActionBar.refreshData();
		}
	}

	/**
	 * 悬浮组件位置计算
	 * 
	 * @param floatComponentConfig
	 * @return
	 */
	private FrameLayout.LayoutParams getFloatViewLayoutParam(DDFloatComponentConfig floatComponentConfig) {
		// Each named location sets a gravity and turns the offsets into margins; an unknown
		// location falls back to left-top. On a centered axis the sign picks the margin:
		// CENTER_TOP with offsetX -20 puts -20 in rightMargin, while +20 goes into leftMargin.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		int offsetx = floatComponentConfig.getOffsetX();
		int offsety = floatComponentConfig.getOffsetY();
		if (DDFloatComponentConfig.LOCATION.LEFT_TOP.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.leftMargin = offsetx;
			layoutParams.topMargin = offsety;
		} else if (DDFloatComponentConfig.LOCATION.CENTER_TOP.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
			layoutParams.topMargin = offsety;
			if (offsetx < 0) {
				layoutParams.rightMargin = offsetx;
			} else {
				layoutParams.leftMargin = offsetx;
			}
		} else if (DDFloatComponentConfig.LOCATION.RIGHT_TOP.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
			layoutParams.rightMargin = offsetx;
			layoutParams.topMargin = offsety;
		} else if (DDFloatComponentConfig.LOCATION.LEFT_CENTER.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			layoutParams.leftMargin = offsetx;
			// Reads the same value as offsety.
			if (floatComponentConfig.getOffsetY() < 0) {
				layoutParams.bottomMargin = offsety;
			} else {
				layoutParams.topMargin = offsety;
			}
		} else if (DDFloatComponentConfig.LOCATION.CENTER_CENTER.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.CENTER;
			if (offsetx < 0) {
				layoutParams.rightMargin = offsetx;
			} else {
				layoutParams.leftMargin = offsetx;
			}
			if (offsety < 0) {
				layoutParams.bottomMargin = offsety;
			} else {
				layoutParams.topMargin = offsety;
			}
		} else if (DDFloatComponentConfig.LOCATION.RIGHT_CENTER.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			layoutParams.rightMargin = offsetx;
			if (offsety < 0) {
				layoutParams.bottomMargin = offsety;
			} else {
				layoutParams.topMargin = offsety;
			}
		} else if (DDFloatComponentConfig.LOCATION.LEFT_BOTTOM.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			layoutParams.leftMargin = offsetx;
			layoutParams.bottomMargin = offsety;
		} else if (DDFloatComponentConfig.LOCATION.CENTER_BOTTOM.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
			layoutParams.bottomMargin = offsety;
			if (offsetx < 0) {
				layoutParams.rightMargin = offsetx;
			} else {
				layoutParams.leftMargin = offsetx;
			}
		} else if (DDFloatComponentConfig.LOCATION.RIGHT_BOTTOM.getKey().equals(floatComponentConfig.location)) {
			layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			layoutParams.rightMargin = offsetx;
			layoutParams.bottomMargin = offsety;
		} else {
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.leftMargin = offsetx;
			layoutParams.topMargin = offsety;
		}
		return layoutParams;
	}

	/**
	 * 获取主题色
	 * 
	 * @return
	 */
	@Override
	public int getThemeColor() {
		// A page style without a theme color gives white rather than the global theme; the global
		// theme is used only when the page has no style at all.
		if (mPageStyleConfig != null) {
			if (mPageStyleConfig.themeColor != null) {
				return mPageStyleConfig.themeColor.getColor();
			}
		} else {
			if (DDConfig.mPagesConfig != null && DDConfig.mPagesConfig.globalStyle != null && DDConfig.mPagesConfig.globalStyle.themeColor != null) {
				return DDConfig.mPagesConfig.globalStyle.themeColor.getColor();
			}
		}
		return Color.WHITE;
	}

	/**
	 * 子类用来初始化自己的各类事件，ViewGroup里面的具体控件初始化
	 * 
	 * @param components
	 */
	public void initComponents(DDViewConfigList components) {
	}

	/**
	 * Set only by initNavBar when this page builds its own bar.
	 */
	private boolean hasNavBar = false;
	private int actionBarHeight = 0;

	/**
	 * True when this page or any enclosing DDPage has built a navigation bar; the recursion stops
	 * at the first parent that is not a page.
	 */
	protected final boolean hasNavBar() {
		if (hasNavBar) {
			return hasNavBar;
		} else {
			DDView parent = getParent();
			if (parent != null && parent instanceof DDPage) {
				return ((DDPage)parent).hasNavBar();
			}
			return hasNavBar;
		}
	}

	protected boolean isOverrideActionBar() {
		return false;
	}

	/**
	 * Requires a navigation bar to exist, unlike the guarded setters below.
	 */
	public void setActionBarHeight(int height) {
		mViewCmpActionBar.setBarHeight(height);
	}

	protected void setActionBarTitle(String title) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setTitle(title);
	}

	protected void setActionBarTitleColor(int color) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setTitleColor(color);
	}

	protected void setActionBarTitleSize(int size) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setTitleSize(size);
	}

	protected void setActionBarContentView(View view) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setContentView(view);
	}

	protected void setActionBarContentView(View view, int gravity) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setContentView(view, gravity);
	}

	protected void setActionBarContentWidth(int width) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setContentWidth(width);
	}

	protected void addActionBarLeftMenu(int vid, View view) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.addLeftMenu(vid, view);
	}

	protected void addActionBarCustomerMenu(final int vid, View view) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.addCustomerMenu(vid, view);
	}

	protected void setActionBarBgAlpha(int alpha) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setBackgroundAlpha(alpha);
	}

	protected void setActionBarTitleAlpha(int alpha) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setTitleAlpha(alpha);
	}

	protected void setActionBarDividerAlpha(int alpha) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setDividerAlpha(alpha);
	}

	protected void setActionBarGradual(int alpha) {
		if (mViewCmpActionBar != null)
			mViewCmpActionBar.setActionBarGradual(alpha);
	}

	public void onEventScroll(DDPage ddPage, float x, float y) {
		onEventScroll(ddPage, x, y, 0, 0);
	}

	/**
	 * Forwards the scroll to each enclosing page first, then maps y to an alpha. A maxY of zero or
	 * above the bar's default fade distance is replaced by that distance; with a 300-pixel
	 * distance, y 150 gives ratio 0.5 and alpha 127, and y 450 clamps to 255.
	 */
	public void onEventScroll(DDPage ddPage, float x, float y, float maxX, float maxY) {
		DDView parent = getParent();
		if (parent != null && parent instanceof DDPage) {
			((DDPage)parent).onEventScroll(ddPage, x, y, maxX, maxY);
		}
		
		if (mViewCmpStatusBar != null) {
			if (maxY <= 0 || maxY >= mViewCmpStatusBar.getDefGradualPixel()) {
				maxY = mViewCmpStatusBar.getDefGradualPixel();
			}
			double ratio = y / maxY;
			if (ratio > 1) {
				ratio = 1;
			}
			if (ratio < 0) {
				ratio = 0;
			}
			int alpha = (int)(ratio * 255);
			// The status bar changes its selected state only when alpha newly reaches 0 or 255,
			// compared with the previous value.
			if (alpha == 0 && statusBarAlpha != alpha) {
				mViewCmpStatusBar.setSelected(false);
			} else if (alpha == 255 && statusBarAlpha != alpha) {
				mViewCmpStatusBar.setSelected(true);
			}
			statusBarAlpha = alpha;
		}
		if (mViewCmpActionBar != null && mViewCmpActionBar.isGradual()) {
			// When a status bar exists, maxY has already been limited by its distance, so the
			// navigation bar fades over the smaller of the two distances.
			if (maxY <= 0||  maxY >= mViewCmpActionBar.getDefGradualPixel()) {
				maxY = mViewCmpActionBar.getDefGradualPixel();
			}
			double ratio = y / maxY;
			if (ratio > 1) {
				ratio = 1;
			}
			if (ratio < 0) {
				ratio = 0;
			}
			int alpha = (int)(ratio * 255);
			setActionBarGradual(alpha);
		}
	}

	protected View getActionBarView() {
		return (mViewCmpActionBar != null) ? mViewCmpActionBar.getView() : null;
	}

	public int getCoverActionBarHeight() {
		return (mViewCmpActionBar == null) ? 0 : mViewCmpActionBar
				.getCoverActionBarHeight();
	}

	public int getActionBarHeight() {
		return (mViewCmpActionBar == null) ? 0 : mViewCmpActionBar.getHeight();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case DDViewCmpActionBar.ACTION_BACK_VIEW:
			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}
			mActivity.finish();
			break;
		}
	}

	@Override
	protected final View onCreateView(Context context) {
		// Builds the root frame with a full-size background image first, then the subclass's page
		// view; the bars and the floating layer are added later and stack above them.
		container = new FrameLayout(context);
		ivBackground = new ImageView(context);
		ivBackground.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(ivBackground);
		view_page = getPageView(context);
		if (view_page != null) {
			container.addView(view_page);
		}
		return container;
	}

	@Override
	public DDMargins getMargins() {
		DDMargins ori = super.getMargins();
		DDMargins newObj = new DDMargins();
		if (ori != null) {
			newObj.setLeft(ori.getLeft());
			newObj.setTop(ori.getTop());
			newObj.setRight(ori.getRight());
			newObj.setBottom(ori.getBottom());
		}
		
		if (floatCmpMargins != null) {
			newObj.setLeft(newObj.getLeft() + floatCmpMargins.getLeft());
			newObj.setTop(newObj.getTop() + floatCmpMargins.getTop());
			newObj.setRight(newObj.getRight() + floatCmpMargins.getRight());
			newObj.setBottom(newObj.getBottom() + floatCmpMargins.getBottom());
		}
		
		newObj.setTop(newObj.getTop() + actionBarHeight);
		return newObj;
	}

	/**
	 * Same as getMargins but without the floating-component margins.
	 */
	public DDMargins getRealMargins() {
		DDMargins ori = super.getMargins();
		DDMargins newObj = new DDMargins();
		if (ori != null) {
			newObj.setLeft(ori.getLeft());
			newObj.setTop(ori.getTop());
			newObj.setRight(ori.getRight());
			newObj.setBottom(ori.getBottom());
		}
		newObj.setTop(newObj.getTop() + actionBarHeight);
		return newObj;
	}

	protected abstract View getPageView(Context context);

	/**
	 * The base version returns only the parent pages' items, or an empty list; the page config is
	 * passed unchanged up the chain.
	 */
	public List<DDActionBarMenuItem> getActionBarMenu(DDConfigPage pageConfig) {
		/**
		 * 合并父页面的menu
		 */
		List<DDActionBarMenuItem> actionBarMenuItems = new ArrayList<>();
		DDViewGroup parent = getParent();
		if (parent != null && parent instanceof DDPage) {
			List<DDActionBarMenuItem> menuList = ((DDPage)parent).getActionBarMenu(pageConfig);
			if (menuList != null && !menuList.isEmpty()) {
				actionBarMenuItems.addAll(menuList);
			}
		}
		return actionBarMenuItems;
	}

	/**
	 * Does nothing until setFragment has supplied a fragment.
	 */
	protected void startActivityForResult(Intent intent, int requestCode) {
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Maps fragment visibility hints to module resume and pause; visiblePageIds absorbs repeated
	 * calls.
	 */
	public void setUserVisibleHint(boolean isPageVisible) {
		if (isPageVisible) {
			onModuleResume();
		} else {
			onModulePause();
		}
	}

	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			onModuleResume();
		} else {
			onModulePause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requires setFragment to have been called; modules resume only when the fragment is both
		// user-visible and not hidden.
		if (mFragment.getUserVisibleHint() && !mFragment.isHidden()) {
			onModuleResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!mFragment.isHidden()) {
			onModulePause();
		}
	}

	private void onModuleResume() {
		// Skips configs without a model id. The module controller is reached by class name through
		// reflection and receives this page.
		if (mViewConfig != null && !TextUtils.isEmpty(mViewConfig.getModelId()) && !visiblePageIds.contains(mViewConfig.getModelId())) {
			visiblePageIds.add(mViewConfig.getModelId());
			DDReflect.on("com.alsavo.module.sdk.base.DDModuleController").call("onResume", this);
		}
	}

	private void onModulePause() {
		if (mViewConfig != null && !TextUtils.isEmpty(mViewConfig.getModelId()) && visiblePageIds.contains(mViewConfig.getModelId())) {
			visiblePageIds.remove(mViewConfig.getModelId());
			DDReflect.on("com.alsavo.module.sdk.base.DDModuleController").call("onPause", this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the event listeners registered during construction.
		unRegisterEventListenerUris();
	}

	@Override
	public void onUpdatePage() {
	}

	/**
	 * Ignores empty ids or a null bean. A later condition for the same view and target replaces
	 * the earlier one, and onUpdatePage, empty here, lets subclasses react.
	 */
	public void refreshByCondition(String viewId, String targetComponentId, DDConditionBean conditionBean) {
		if (TextUtils.isEmpty(viewId) || TextUtils.isEmpty(targetComponentId) || conditionBean == null) {
			return;
		}
		if (pageConditions == null) {
			pageConditions = new HashMap<String, Map<String, DDConditionBean>>();
		}

		if (pageConditions.containsKey(viewId)) {
			Map<String, DDConditionBean> map = pageConditions.get(viewId);
			map.put(targetComponentId, conditionBean);
		} else {
			Map<String, DDConditionBean> map = new HashMap<String, DDConditionBean>();
			map.put(targetComponentId, conditionBean);
			pageConditions.put(viewId, map);
		}
		onUpdatePage();
	}

	/**
	 * Returns null when nothing is stored. Otherwise it regroups by target component across all
	 * views: if views A and B both hold a condition for component C, the result maps C to a list
	 * of two beans, in HashMap iteration order.
	 */
	public Map<String, List<DDConditionBean>> getPageConditions() {
		Map<String, List<DDConditionBean>> ret = null;
		if (pageConditions == null || pageConditions.isEmpty()) {
			return ret;
		}
		ret = new HashMap<String, List<DDConditionBean>>();
		Iterator<String> viewIdItr = pageConditions.keySet().iterator();
		while (viewIdItr.hasNext()) {
			String viewId = viewIdItr.next();
			Map<String, DDConditionBean> map = pageConditions.get(viewId);
			if (map == null || map.isEmpty()) {
				continue;
			}
			Iterator<String> compoIdItr = map.keySet().iterator();
			while (compoIdItr.hasNext()) {
				String componentId = compoIdItr.next();
				DDConditionBean conditionBean = map.get(componentId);
				if (conditionBean == null) {
					continue;
				}
				if (ret.containsKey(componentId)) {
					List<DDConditionBean> list = ret.get(componentId);
					list.add(conditionBean);
				} else {
					List<DDConditionBean> list = new ArrayList<DDConditionBean>();
					list.add(conditionBean);
					ret.put(componentId, list);
				}
			}
		}
		return ret;
	}

	/** 注册监听器 **/
	protected void registerEventListenerUris() {
		if (mPageStyleConfig != null){
			List<DDListenerConfig> listeners = mPageStyleConfig.getEventListenerUriList();
			if (mPageStyleConfig.getEventListenerUriList() != null){
				// The key is this instance's hash code, the same key that
				// unRegisterEventListenerUris uses.
				DDEventUtil.getInstance().registerEvent(mContext,String.valueOf(this.hashCode()),listeners,this);
			}
		}
	}

	/** 注销监听器 **/
	protected void unRegisterEventListenerUris() {
		if (mPageStyleConfig != null){
			List<DDListenerConfig> listeners = mPageStyleConfig.getEventListenerUriList();
			if (mPageStyleConfig.getEventListenerUriList() != null){
				DDEventUtil.getInstance().unRegisterEvent(mContext,String.valueOf(this.hashCode()),listeners);
			}
		}
	}
	
	public boolean isActionBarSupportGradual() {
		return false;
	}
}
