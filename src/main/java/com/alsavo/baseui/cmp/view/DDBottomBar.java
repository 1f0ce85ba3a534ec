/*
 * Builds a configurable bottom navigation bar: a divider on top and, below it, a row whose left,
 * center and right slots each hold a horizontal LinearLayout. setNavBar stores the bar config,
 * applies height, background and divider, then fills each slot by button type. Changeable buttons
 * are kept with their config key as tag, so a later setDDContentBean call can set their text from
 * a content bean. Custom buttons whose URI query holds a {placeholder} are kept in a second list,
 * and getTrulyURI can rebuild such a URI from content values. setNavBar must run after the bar has
 * MarginLayoutParams, and before setDDContentBean, or no text is filled.
 */
package com.alsavo.baseui.cmp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.dweather.DDWeatherView;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDNavBar;
import com.alsavo.commons.config.DDNavButtonCmp;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.util.DDUriParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class DDBottomBar extends LinearLayout {

	/**
	 * Button configs for each slot, copied from the nav bar config in setNavBar; null or empty
	 * lists leave that slot empty.
	 */
	private List<DDNavButtonCmp> config_left;
	private List<DDNavButtonCmp> config_center;
	private List<DDNavButtonCmp> config_right;
	private static final int LAST_ALLOCATION_LEFT = 0;
	private static final int LAST_ALLOCATION_CENTER = 1;
	private static final int LAST_ALLOCATION_RIGHT = 2;
	private final static int BAR_HEIGHT_DEFAULT = 45;
	private int lastAllocation = LAST_ALLOCATION_LEFT;
	private DDNavBar navBar;
	private Context mContext;
	/**
	 * Starts as 45 dp converted to pixels; a non-zero navBar.height replaces it in setAttributes.
	 */
	private int barHeight = DDScreenUtils.dpToPx(BAR_HEIGHT_DEFAULT);

	private RelativeLayout contentLayout;
	private LinearLayout layout_left;
	private LinearLayout layout_right;
	private LinearLayout layout_center;
	private DDListDividerView dividerView;
	private RelativeLayout.LayoutParams param_left;
	private RelativeLayout.LayoutParams param_right;
	private RelativeLayout.LayoutParams param_center;

	public DDBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		contentLayout = new RelativeLayout(mContext);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);

		layout_left = new LinearLayout(mContext);
		layout_right = new LinearLayout(mContext);
		layout_center = new LinearLayout(mContext);
		dividerView = new DDListDividerView(mContext, null);

		// Each slot wraps its buttons horizontally and fills the row height; the rules pin the
		// slots to the left edge, the horizontal center and the right edge.
		param_left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param_right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param_center = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param_center.addRule(RelativeLayout.CENTER_HORIZONTAL);

		contentLayout.addView(layout_left, param_left);
		contentLayout.addView(layout_center, param_center);
		contentLayout.addView(layout_right, param_right);

		addView(dividerView);
		// Zero height with weight 1 lets the button row take all height left below the divider.
		addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * Applies a full bar config; buttons are appended to the slots, and children already in them
	 * are not removed.
	 */
	public void setNavBar(DDNavBar navBarConfig) {
		this.navBar = navBarConfig;
		config_left = this.navBar.left;
		config_center = this.navBar.center;
		config_right = this.navBar.right;
		setAttributes();
		setAreas();
	}

	/**
	 * A null bean, or no changeable buttons, leaves the bar unchanged; each tag must be a String
	 * key, and buttons with an empty key are skipped.
	 */
	public void setDDContentBean(DDContentBean contentBean) {
		if (contentBean != null) {
			if (changeableButtonList != null && !changeableButtonList.isEmpty()) {
				for (DDActionBarButton button : changeableButtonList) {
					if (button.getTag() != null) {
						String key = (String) button.getTag();
						if (!TextUtils.isEmpty(key)) {
							button.setText(contentBean.getValue(key));
						}

					}
				}
			}
		}
	}

	/** 设置整体属性 **/
	private void setAttributes() {
		if (navBar.height != 0) {
			barHeight = navBar.height;
		}
		// The cast needs layout params already set, as when the bar is inflated from XML, and they
		// must be MarginLayoutParams.
		MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
		params.height = barHeight;
		this.requestLayout();

		// An empty drawable name means a plain color; otherwise the named drawable is looked up,
		// and if that yields null the theme's main color is used.
		if (navBar != null && navBar.bg != null) {
			if (TextUtils.isEmpty(navBar.bg.drawable)) {// 纯色
				setBackgroundColor(navBar.bg.getColor());
			} else {
				Drawable drawable = DDUIApplication.getDrawable(navBar.bg.drawable, DDConfig.getGUID());
				if (drawable != null) {
					setBackgroundDrawable(drawable);
				} else {
					Drawable drawable_main = DDConfig.menu.mainColor.getDrawable(mContext);// 主题色
					if (drawable_main != null) {
						setBackgroundDrawable(drawable_main);
					}
				}
			}
			// The divider is set up only when a background config exists.
			dividerView.init(navBar.divider);
		}
	}

	/** 整理按钮加入容器 **/
	public void setAreas() {
		// Slots are filled left, center, right, and each list is skipped when null or empty.
		if (config_left != null && config_left.size() > 0) {
			setAreaSingle(config_left, layout_left);
		}
		if (config_center != null && config_center.size() > 0) {
			setAreaSingle(config_center, layout_center);
		}
		if (config_right != null && config_right.size() > 0) {
			setAreaSingle(config_right, layout_right);
		}
	}

	/**
	 * 给layout左，中，右 添加按钮逻辑
	 */
	public void setAreaSingle(List<DDNavButtonCmp> cmps, LinearLayout fatherView) {
		// buttonType must not be null; "customButton" and "changeableButton" get their own
		// builders, and every other type falls through to initSolidItem.
		for (DDNavButtonCmp cmp : cmps) {
			if (cmp.buttonType.equals("customButton")) {
				initCustomItem(cmp, fatherView);
			} else if (cmp.buttonType.equals("changeableButton")) {
				initChangeableItem(cmp, fatherView);
			} else {
				initSolidItem(cmp, fatherView);
			}
		}
	}

	/** 初始化可变自定义按钮 **/
	public void initChangeableItem(DDNavButtonCmp cmp, LinearLayout fatherView) {

		// The button is added to the slot before its tag is set, so it appears even when cmp or
		// its buttonConfig is null, with a null tag that setDDContentBean skips.
		DDActionBarButton button = new DDActionBarButton(mContext);
		button.initWidget();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		button.addInto(fatherView, p);// 加入视图
		if (cmp != null && cmp.buttonConfig != null) {
			button.setTag(cmp.buttonConfig.key);
		}
		add2ListCache(button);
	}

	private List<DDActionBarButton> changeableButtonList;

	/** 保存不同类型按钮 从不同初始化方法添加 **/
	private void add2ListCache(DDActionBarButton button) {
		if (changeableButtonList == null) {
			changeableButtonList = new ArrayList<DDActionBarButton>();
		}
		changeableButtonList.add(button);
	}

	/** 初始化自定义按钮 **/
	public void initCustomItem(DDNavButtonCmp cmp, LinearLayout fatherView) {
		DDActionBarButton button = new DDActionBarButton(mContext);
		button.initWidget();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		button.addInto(fatherView, p);// 加入视图
		// Only custom buttons whose URI has a placeholder are recorded; other custom buttons are
		// just added to the slot.
		if (isNeedUpdateURI(cmp.uri)) {
			if (waitUpdateURIButtonList == null) {
				waitUpdateURIButtonList = new ArrayList<DDActionBarButton>();
			}
			waitUpdateURIButtonList.add(button);
		}
	}

	private List<DDActionBarButton> waitUpdateURIButtonList;
	
	/** 判断是否需要动态变动URI**/
	private boolean isNeedUpdateURI(String uri) {
		boolean needUpdate = false;
		if (!TextUtils.isEmpty(uri)) {
			Map<String, Object> requestParams = DDUriParser.getParamsMap(Uri.parse(uri));
			if (requestParams != null && !requestParams.isEmpty()) {
				Iterator<Entry<String, Object>> iter = requestParams.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, Object> entry = iter.next();
					String val = (String) entry.getValue();
					Pattern p = Pattern.compile("\\{(.+?)\\}");
					Matcher m = p.matcher(val);
					if (m.find()) {
						needUpdate = true;
						break;
					}
				}
			}
		}
		return needUpdate;
	}

	/** 动态处理URI **/
	private String getTrulyURI(String uri, DDContentBean contentBean) {
		if (!TextUtils.isEmpty(uri)) {
			Uri originUri = Uri.parse(uri);
			// The parameters come from the original URI string; a URI without parameters yields an
			// empty string.
			Map<String, Object> requestParams = DDUriParser.getParamsMap(Uri.parse(uri));
			if (requestParams != null && !requestParams.isEmpty()) {
				Iterator<Entry<String, Object>> iter = requestParams.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, Object> entry = iter.next();
					String key = entry.getKey();
					String val = (String) entry.getValue();
					Pattern p = Pattern.compile("\\{(.+?)\\}");
					Matcher m = p.matcher(val);
					// The whole value is replaced by the bean's value for the trimmed name; with
					// "id={uid}" and a bean value "42" for "uid", the entry becomes id=42. If one
					// value holds several placeholders, each find overwrites the entry, so the
					// last one's value remains.
					while (m.find()) {
						val = contentBean.getValue(m.group(1).trim());
						requestParams.put(key, val);
					}
				}

				// Only scheme and host are kept from the original, so any port, user info or
				// fragment is not carried into the rebuilt URI.
				String host = originUri.getScheme() + "://" + originUri.getHost();
				String path = originUri.getPath();
				String parameters = "";
				boolean needConnector = false;
				Iterator<Entry<String, Object>> iter2 = requestParams.entrySet().iterator();
				while (iter2.hasNext()) {
					Entry<String, Object> entry = iter2.next();
					String key = entry.getKey();
					String val = (String) entry.getValue();
					// Pairs are joined with "&" in the map's iteration order, with no encoding of
					// keys or values.
					parameters += (needConnector ? "&" : "") + key + "=" + val;
					needConnector = true;
				}
				String trulyUri = host + path + "?" + parameters;
				uri = trulyUri;

			} else {
				uri = "";
			}
		}
		return uri;
	}

	/** 初始化固定按钮 **/
	public void initSolidItem(DDNavButtonCmp cmp, LinearLayout fatherView) {
		// Types other than weather and user center add nothing to the slot.
		if (cmp.buttonType.equals("weatherButton"))// 天气按钮
		{
			fatherView.addView(initSolidWeather());
		} else if (cmp.buttonType.equals("userCenterButton")) // 用户按钮
		{
			fatherView.addView(initSolidUser());
		}
	}

	/** 天气界面 **/
	private DDWeatherView weatherView;
	private RelativeLayout weatherLayout;

	private RelativeLayout initSolidWeather() {
		// A new weather view is created on each call, while its container is shared across calls.
		weatherView = new DDWeatherView(mContext, null);
		// weatherLayout is built once and reused on later calls.
		if (weatherLayout == null) {
			weatherLayout = new RelativeLayout(mContext);
			// Width is 82 run through DDScreenUtils.toDip, height fills the slot.
			weatherLayout.setLayoutParams(new RelativeLayout.LayoutParams(DDScreenUtils.toDip(82), LayoutParams.MATCH_PARENT));
		}
		weatherLayout.removeAllViews();
		weatherLayout.addView(weatherView.getView());
		// init runs after the view is placed into the container.
		weatherView.init();
		// This detaches the shared weatherLayout from its old parent.
		if (weatherLayout.getParent() != null) {
			((ViewGroup) weatherLayout.getParent()).removeView(weatherLayout);
		}
		return weatherLayout;
	}

	/** 用户界面 **/
	private DDMemberBean userBean;
	private FrameLayout actionBarRightMenuLayout;
	private View actionBarRightDefaultUserPhotoView;
	private ImageView actionBarRightUserPhoto = null;
	private ImageView actionBarRightRedPointView = null;

	/**
	 * Builds a fresh square of 45 units through toDip with 10 units of padding, holding the avatar
	 * and a small red dot in the top right corner.
	 */
	private View initSolidUser() {
		actionBarRightMenuLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
		
		int p = DDScreenUtils.toDip(10);
		actionBarRightMenuLayout.setPadding(p, p, p, p);
		actionBarRightMenuLayout.setLayoutParams(lp);
		actionBarRightMenuLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the user center lives in settings, the user center is opened and a toast is
				// shown if it cannot be; otherwise settings open. mContext must be an Activity for
				// the cast.
				if (DDConfig.isUCenterInSetting()) {
					boolean isHave = DDController.goToUserCenter((Activity) mContext);
					if (!isHave) {
						DDToast.showToast(mContext, "未配置用户中心");
					}
				} else {
					DDController.goToSetting((Activity) mContext);
				}
			}
		});
		actionBarRightUserPhoto = new ImageView(mContext, null);
		actionBarRightMenuLayout.addView(actionBarRightUserPhoto);
		// With no member bean or an empty avatar the selector drawable is shown; otherwise an
		// 80x80 avatar is loaded with the default portrait for both config slots.
		if (userBean == null || TextUtils.isEmpty(userBean.getAvatar())) {
			actionBarRightUserPhoto.setImageResource(R.drawable.navbar_user_selector);
		} else {
			DDImageLoader.loadImage(mContext, userBean.getAvatar(80, 80), actionBarRightUserPhoto, new DDImageConfig(R.drawable.dd_default_portrait, R.drawable.dd_default_portrait), null);
		}

		actionBarRightRedPointView = new ImageView(mContext);
		actionBarRightRedPointView.setImageResource(R.drawable.dd_msg_red_remind);
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(DDScreenUtils.toDip(8), DDScreenUtils.toDip(8));
		para.gravity = Gravity.RIGHT | Gravity.TOP;
		actionBarRightRedPointView.setLayoutParams(para);
		// The dot reflects DDConstants.NEW_MSG_ABOUT_ME only at build time; it is shown when that
		// value is non-zero.
		actionBarRightRedPointView.setVisibility(DDConstants.NEW_MSG_ABOUT_ME != 0 ? View.VISIBLE : View.GONE);
		actionBarRightMenuLayout.addView(actionBarRightRedPointView);
		if (actionBarRightMenuLayout.getParent() != null) {
			((ViewGroup) actionBarRightMenuLayout.getParent()).removeAllViews();
		}
		if (actionBarRightMenuLayout.getParent() != null) {
			((ViewGroup) actionBarRightMenuLayout.getParent()).removeAllViews();
		}
		return actionBarRightMenuLayout;
	}

}
