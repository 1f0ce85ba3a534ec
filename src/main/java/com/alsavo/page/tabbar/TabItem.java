/*
 * Builds one bottom-bar tab view from a DDConfigTabItem style and fills it from a navigator entry.
 * The constructor inflates one of three layouts chosen by iconType into the FrameLayout from
 * onCreateView, binds the @InjectByName views, applies text colours and icon size, and sets either
 * a state background or transparency. setData then fills the title, summary or icons for the same
 * iconType. Text colours and backgrounds follow the view's pressed and selected states, which
 * DDPageSubModulesTabBar switches on and off.
 */
package com.alsavo.page.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.page.tabbar.style.DDConfigTabItem;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

public class TabItem extends DDView{

	@InjectByName
	private ImageView iv_icon;
	@InjectByName
	private TextView tv_title;
	@InjectByName
	private View divider;
	@InjectByName
	private TextView tv_summary;
	
	private DDConfigTabItem mStyle;
	private DDNavigatorBean mNavigatorBean;
	private FrameLayout rootView;
	private LinearLayout ll_rootView;
	
	public TabItem(DDViewContext context, DDViewGroup parent,DDConfigTabItem viewConfig) {
		super(context, parent, viewConfig);
		this.mStyle = viewConfig;
		// init dereferences rootView, so onCreateView must already have run when it is called.
		init();
	}

	@Override
	protected View onCreateView(Context context) {
		rootView = new FrameLayout(context);
		return rootView;
	}

	private void init() {
		if(mStyle!=null){
			int tabType = mStyle.iconType;
			int tabedType = mStyle.iconTabedType;
			// Type 0 and any unknown value use the text-only layout, 1 is icon-only and 2 is text
			// plus icon; each layout is bound before initText or initIcon touch its views.
			switch (tabType) {
			case 0:
				// 纯文本
				ll_rootView = (LinearLayout) DDUIApplication.getView(mContext,R.layout.tab_item_style_1);
				Injection.init(this, ll_rootView);
				initText(tabType);
				break;
			case 1:
				// 只有图标
				ll_rootView = (LinearLayout) DDUIApplication.getView(mContext, R.layout.tab_item_style_2);
				Injection.init(this, ll_rootView);
				initIcon();
				break;
			case 2:
				// 文本+图标
				ll_rootView = (LinearLayout) DDUIApplication.getView(mContext,R.layout.tab_item_style_3);
				Injection.init(this, ll_rootView);
				iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				initText(tabType);
				initIcon();
				break;
			default:
				// 纯文本
				ll_rootView = (LinearLayout) DDUIApplication.getView(mContext,R.layout.tab_item_style_1);
				Injection.init(this, ll_rootView);
				// Passing the unknown tabType means initText skips the summary styling it applies
				// for type 0.
				initText(tabType);
				break;
			}
			
			//背景
			if (tabedType == 1) {
				// 带背景色 状态颜色
				Drawable drawable = DDBackgroundUtil.getBackgroundDrawable(mStyle.iconNorBg, mStyle.iconTabedBg);
				// Only iconTabedType 1 reaches this state background built from iconNorBg and
				// iconTabedBg; every other value leaves the root transparent.
				rootView.setBackground(drawable);
			} else {
				// 无背景色
				rootView.setBackgroundColor(Color.TRANSPARENT);
			}
			// The inflated layout is added last, after the container's background is set.
			rootView.addView(ll_rootView);
		}
	}

	private void initText(int tabType) {
		if (mStyle != null) {
			tv_title.setTextSize(mStyle.textSize);
			// Colours come from textNorBg and textSelBg, so both must be set in the style.
			tv_title.setTextColor(getTextColorStateList(mStyle.textNorBg.getColor(), mStyle.textSelBg.getColor()));
		}
		
		if(tabType==0){
			if (mStyle != null) {
				// The summary is two units smaller than the title, e.g. title size 14 gives
				// summary 12.
				tv_summary.setTextSize(mStyle.textSize - 2);
				tv_summary.setTextColor(getTextColorStateList(mStyle.textNorBg.getColor(), mStyle.textSelBg.getColor()));
			}
		}
	}

	private void initIcon() {
		// 设置平铺居中效果
		iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The cast requires iv_icon's parent in the inflated layout to be a LinearLayout.
		LinearLayout.LayoutParams lpIcon = (LinearLayout.LayoutParams) iv_icon
				.getLayoutParams();
		if (mStyle != null) {
			int iconSize = mStyle.getIconSize();
			lpIcon.height = iconSize;
			lpIcon.width = iconSize;
		}
		lpIcon.gravity = Gravity.CENTER;
		iv_icon.setLayoutParams(lpIcon);
	}

	/**
	 * Uses the same iconType switch as init, so a type outside 0 to 2 fills nothing; unlike init,
	 * mStyle must not be null here.
	 */
	public void setData(DDNavigatorBean data) {
		mNavigatorBean = data;
		
		switch (mStyle.iconType) {
		case 0:
			//文字 + 副标题
			setSummary(data);
			setTitle(data);
			break;
		case 1:
			//icon
			DDImageLoader.loadImageDrawableList(mContext,data.icon,data.selectedIcon,iv_icon);
			break;
		case 2:
			//文字 + icon
			setTitle(data);
			DDImageLoader.loadImageDrawableList(mContext,data.icon,data.selectedIcon,iv_icon);
			break;
		}
	}

	private void setTitle(DDNavigatorBean bean) {
		// A missing bean or empty name hides the title, so no blank space is left for it.
		if(bean !=null && !TextUtils.isEmpty(bean.name)){
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(bean.name);
		}else{
			tv_title.setVisibility(View.GONE);
		}
	}

	
	private void setSummary(DDNavigatorBean bean) {
		if(bean !=null && !TextUtils.isEmpty(bean.summary)){
			tv_summary.setVisibility(View.VISIBLE);
			tv_summary.setText(bean.summary);
		}else{
			// With no summary the divider is hidden as well; the visible branch leaves the divider
			// as the layout set it.
			tv_summary.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}
	
	public DDNavigatorBean getNavigatorBean(){
		return mNavigatorBean;
	}
	
	/**
	 * 获取text的 ColorStateList默认状态颜色
	 * @param norColor 默认颜色
	 * @param preColor 点击及选中颜色
	 * @return ColorStateList
	 */
	private ColorStateList getTextColorStateList(int norColor, int preColor) {
		ColorStateList list = null;
		// States are matched in order and the empty set matches any state, so it has to stay last:
		// a pressed or selected tab gets preColor and any other gets norColor. Returns null if
		// building the list throws.
		try {
			int[][] states = new int[][] {
					new int[] { android.R.attr.state_pressed },// 点击
					new int[] { android.R.attr.state_selected },// 选中
					new int[] {    // 默认
					} };

			// Colours pair with the states above by index: pressed, selected, default.
			int[] color = new int[] { preColor, preColor, norColor };
			list = new ColorStateList(states, color);
		} catch (Exception e) {
		}
		return list;
	}
	
	/** 
	 *  设置View 背景颜色状态
	 * 	@param color 点击及选中颜色
	 * 	@return drawable StateListDrawable 
	 * */
	private StateListDrawable getStateColorBg(int color) {
		// Same ordering rule as the text colours: pressed and selected share the given colour, and
		// the empty state, added last, is transparent. Returns null if building it throws.
		StateListDrawable drawable;
		//设置背景颜色
		try {
			drawable = new StateListDrawable();
			Drawable tabNorBg = new ColorDrawable(Color.TRANSPARENT);//无色透明
			Drawable tabPreBg = new ColorDrawable(color);
			drawable.addState(new int[] { android.R.attr.state_pressed }, tabPreBg);// 点击
			drawable.addState(new int[] { android.R.attr.state_selected }, tabPreBg);// 选中
			drawable.addState(new int[] { }, tabNorBg);// 默认
		} catch (Exception e) {
			drawable = null;
		}
		return drawable;
	}
}
