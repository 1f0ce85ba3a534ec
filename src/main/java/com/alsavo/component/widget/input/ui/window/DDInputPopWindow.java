/*
 * Acts as the abstract base for full-screen input pop-ups: a PopupWindow whose content is a
 * vertical LinearLayout with an action bar at the top and subclass content below it. The
 * constructor sets up the window, the root and the action bar before any subclass code runs.
 * Subclasses then add their view through setContentView. initConfig applies the page's navbar
 * config and adds the finish item. onMenuClick dismisses the window on finish or back; subclasses
 * call it first and then act. show places the window at the anchor's window origin and pads it for
 * the status bar.
 */
package com.alsavo.component.widget.input.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.constant.DDNewPageConstants;
import com.alsavo.component.widget.input.ui.viewholder.DDWidgetActionBarViewHolder;
import com.alsavo.config.DDConfigPage;

public abstract class DDInputPopWindow extends PopupWindow implements DDActionBar.OnMenuClickListener {
	/**
	 * This is the menu id of the finish item added in initConfig, and subclasses compare incoming
	 * ids against it.
	 */
	protected final int MENU_COMPLETE = 1;
	protected DDActionBar mActionBar;
	protected Context mContext;
	protected DDComponentStyleConfigWidgetItem mStyleConfigWidgetItem;
	private LinearLayout mRootView;
	protected DDWidgetActionBarViewHolder mWidgetActionBarViewHolder;

	public DDInputPopWindow(Context context, DDComponentStyleConfigWidgetItem styleConfigWidgetItem) {
		super(context);
		mContext = context;
		mStyleConfigWidgetItem = styleConfigWidgetItem;
		init();
	}

	private void init() {
		setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		setBackgroundDrawable(null);
		setClippingEnabled(false);
		setOutsideTouchable(true);
		// This replaces the null background set just above, so the window sits on opaque white
		// behind the root view.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setFocusable(true);
		mRootView = new LinearLayout(mContext);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DDScreenUtils.HEIGHT);
		mRootView.setLayoutParams(lp);
		mRootView.setBackgroundColor(DDNewPageConstants.BACK_GROUND_COLOR_DEFAULT.getColor());
		// The action bar is added to the root first, so content added later by setContentView
		// always sits below it.
		initActionBar();
	}

	protected View inflate(int resId) {
		return LayoutInflater.from(mContext).inflate(resId, null, false);
	}

	/**
	 * Each call appends to the root instead of replacing the content, so two calls stack two views
	 * under the action bar.
	 */
	@Override
	public void setContentView(View contentView) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mRootView.addView(contentView, lp);
		super.setContentView(mRootView);
	}

	public void show(View view) {
		// With a zero delay, this runs on a later pass of the main loop, after showAtLocation
		// below. On API 19 and above, only the action bar is padded by the status bar height;
		// below 19, the whole root is padded instead.
		mActionBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					int paddingTop = 0;
					if (Build.VERSION.SDK_INT >= 19) {
						paddingTop = DDScreenUtils.getStatusBarHeight(mContext);
					} else {
						mRootView.setPadding(0, DDScreenUtils.getStatusBarHeight(mContext), 0, 0);
					}
					mActionBar.setPadding(0, paddingTop, 0, 0);
				}
			}
		}, 0);
		// Exceptions from showing are printed and swallowed; the window then stays hidden, and the
		// isShowing check makes the posted padding do nothing.
		try {
			showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initActionBar() {
		mActionBar = new DDActionBar(mContext, null);
		mActionBar.setMenuClickListener(this);
		// The bar sizes itself with FrameLayout params (setActionBarHeight), so it sits in a frame.
		FrameLayout actionBarFrame = new FrameLayout(mContext);
		actionBarFrame.addView(mActionBar);
		mRootView.addView(actionBarFrame);

		// The holder adds the back button, whose id 200 onMenuClick treats like finish.
		mWidgetActionBarViewHolder = new DDWidgetActionBarViewHolder(mActionBar);
		mWidgetActionBarViewHolder.addGlobalBackButton();
		// When a style item is present, its binding key becomes the default title.
		if (mStyleConfigWidgetItem != null) {
			setTitleText(mStyleConfigWidgetItem.getBindingKey());
		}
	}

	/**
	 * A null page or mismatched style types only skip the navbar config. The hook and the finish
	 * item still run, in that order.
	 */
	public void initConfig(DDConfigPage configPage) {
		if (configPage != null) {

			if (configPage.style instanceof DDPageStyleConfig) {
				DDPageStyleConfig pageStyleConfig = (DDPageStyleConfig)configPage.style;
				DDViewConfig navbar=pageStyleConfig.navbar;
				if ( navbar instanceof DDConfigViewActionBar) {
					mWidgetActionBarViewHolder.initConfig((DDConfigViewActionBar)navbar);
				}
			}
		}

		initWidgetActionBar();
		addMenuText(MENU_COMPLETE, R.string.dd_widget_btn_text_finish);
	}

	/**
	 * This is an empty hook for subclasses. It runs after the navbar config and before the finish
	 * item is added.
	 */
	protected void initWidgetActionBar(){

	}

	@Override
	public void onMenuClick(int mid, View v) {
		// 200 is the back button's menu id
		if (mid == MENU_COMPLETE || mid == 200) {
			// Subclasses call this first, so the window is already dismissed when they notify
			// their listeners.
			dismiss();
		}
	}

	public void setTitleText(@StringRes int titleId) {
		mWidgetActionBarViewHolder.setTitleText(titleId);
	}


	public void setTitleText(String title) {
		mWidgetActionBarViewHolder.setTitleText(title);
	}

	protected void addMenuText(int mid, @StringRes int strId) {
		mWidgetActionBarViewHolder.addMenuText(mid, strId);
	}

	protected void addMenuText(int mid, String str) {
		mWidgetActionBarViewHolder.addMenuText(mid, str);
	}

}
