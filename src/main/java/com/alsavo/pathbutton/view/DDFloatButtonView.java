/*
 * Builds a floating path-style menu: one view per sub-menu item plus a main controller button, all
 * inflated from one layout, styled from a DDPathButtonConfig and kept in mBtnList with the main
 * button last. createButtomView puts them into a FrameLayout, and every open and close animation
 * goes through DDIPathHelper.SwitchPathMenu. Clicking the main button toggles the menu. Clicking a
 * sub item, or touching the container while open, closes it; all three paths share the isOpen
 * flag. Callers use the Builder, may call setContainer, then call createButtomView before
 * getContainer returns the populated container.
 */
package com.alsavo.pathbutton.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.pathbutton.R;
import com.alsavo.pathbutton.config.DDPathButtonConfig;
import com.alsavo.pathbutton.helper.DDIPathHelper;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

import java.util.ArrayList;
import java.util.List;

public class DDFloatButtonView {
	private static final String TAG = "DDFloatButtonView";
	private Context mContext;
	/**
	 * Data items whose item is null get no view, so positions in mBtnList can drift from positions
	 * in this list.
	 */
	private List<DDComponentBean> mSubMenuDataList;
	private DDPathButtonConfig mBtnConfig;
	private DDIPathHelper mPathHelper;

	/**
	 * Sub-item views come first, in data order, and the main button is appended last; the helper
	 * always receives the whole list.
	 */
	private List<View> mBtnList;
	/**
	 * Read and flipped by the main button click, the sub-item clicks and the container touch
	 * listener, so these three must stay consistent.
	 */
	private boolean isOpen = false;

	/**
	 * Stays null until createButtomView or setContainer runs.
	 */
	private FrameLayout mContainer;
	private ItemClickListener listenter;
	/**
	 * Every button inflates this layout, so it must contain btn_icon, btn_text, btn_gap and
	 * btn_layout.
	 */
	private int layoutId = R.layout.dd_button_view;
	private View mMainControllerBtn;

	public interface ItemClickListener {
		public void click(View v, int index);
	}

	public static class Builder {
		private Context context;
		private List<DDComponentBean> mSubMenuDataList;
		private DDPathButtonConfig mBtnConfig;
		private DDIPathHelper mPathHelper;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder configWith(DDPathButtonConfig config) {
			this.mBtnConfig = config;
			return this;
		}

		public Builder dataWith(List<DDComponentBean> subDataList) {
			this.mSubMenuDataList = subDataList;
			return this;
		}

		public Builder helperWith(DDIPathHelper pathHelper) {
			this.mPathHelper = pathHelper;
			return this;
		}

		public DDFloatButtonView build() {
			return new DDFloatButtonView(this);
		}
	}

	/**
	 * Builder values are copied without checks and initView runs at once, so the config and
	 * context must already be set; a null or empty data list yields only the main button.
	 */
	public DDFloatButtonView(Builder builder) {
		this.mContext = builder.context;
		this.mSubMenuDataList = builder.mSubMenuDataList;
		this.mBtnConfig = builder.mBtnConfig;
		this.mPathHelper = builder.mPathHelper;
		this.mBtnList = new ArrayList<View>();
		initView();
	}

	private void initView() {
		// The main button is added after the sub items, so in the FrameLayout it is the last child
		// and is drawn above them.
		mBtnList.clear();
		initSubMenuView();
		initMainMenuView();
	}

	private void initSubMenuView() {
		if (mSubMenuDataList != null && mSubMenuDataList.size() > 0) {
			for (int i = 0; i < mSubMenuDataList.size(); i++) {
				DDComponentBean componentBean = mSubMenuDataList.get(i);
				DDContentBean bean = componentBean.item;
				if (bean == null) {
					continue;
				}
				View view = View.inflate(mContext, layoutId, null);
				DDImageView ddImgView = (DDImageView) view.findViewById(R.id.btn_icon);
				DDTextView ddTextView = (DDTextView) view.findViewById(R.id.btn_text);
				View ddGapView = view.findViewById(R.id.btn_gap);
				LinearLayout ddBtnLayout = (LinearLayout) view.findViewById(R.id.btn_layout);
				initSubMenuViewStyle(ddBtnLayout, ddGapView, ddImgView, ddTextView, bean);
				// Sub items start hidden; showing them is left to the path helper.
				view.setVisibility(View.INVISIBLE);
				mBtnList.add(view);
				// Captures the data index, not the view index. For example, if entry 1 has a null
				// item, entry 2's view sits at mBtnList index 1 but reports position 2 to the
				// listener.
				final int position = i;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passing true as the current open state closes the menu, the same as the
						// main button's call while open, before the listener is told.
						mPathHelper.SwitchPathMenu(mContext, true, mContainer, mBtnList);
						isOpen = false;
						if (listenter != null) listenter.click(v, position);
					}
				});
			}
		}

	}

	private void initMainMenuView() {
		mMainControllerBtn = View.inflate(mContext, layoutId, null);
		LinearLayout ddBtnLayout = (LinearLayout) mMainControllerBtn.findViewById(R.id.btn_layout);
		DDImageView ddImgView = (DDImageView) mMainControllerBtn.findViewById(R.id.btn_icon);
		DDTextView ddTextView = (DDTextView) mMainControllerBtn.findViewById(R.id.btn_text);
		View ddGapView = mMainControllerBtn.findViewById(R.id.btn_gap);
		initMainMenuViewStyle(ddBtnLayout, ddGapView, ddImgView, ddTextView);
		mBtnList.add(mMainControllerBtn);
		mMainControllerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isOpen) {
					// The helper gets the state before the toggle, and the flag flips only
					// afterwards.
					mPathHelper.SwitchPathMenu(mContext, isOpen, mContainer, mBtnList);
					isOpen = true;
				} else {
					mPathHelper.SwitchPathMenu(mContext, isOpen, mContainer, mBtnList);
					isOpen = false;
				}
			}
		});
	}

	private void initSubMenuViewStyle(LinearLayout ddBtnLayout, View ddGapView, DDImageView ddImgView,
			DDTextView ddTextView, DDContentBean bean) {
		// 设置图片宽高和圆角
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ddImgView.getLayoutParams();
		// Sub items take their size, padding, stroke, radius and spacing from the config's getters
		// that start with s.
		linearLayoutParams.width = mBtnConfig.getsIconWidth();
		linearLayoutParams.height = mBtnConfig.getsIconHeight();
		ddImgView.setLayoutParams(linearLayoutParams);
		DDMargins sPadding = mBtnConfig.getsPadding();
		if (sPadding != null) {
			ddImgView.setPadding(sPadding.getLeft(), sPadding.getTop(), sPadding.getRight(), sPadding.getBottom());
		}
		// The background is transparent and has only a stroke outline; the image loader rounds the
		// bitmap with the same radius, so the image and outline corners line up.
		ddImgView.setBackground(DDBackgroundUtil.getBackgroundDrawable(DDColor.getTransparent(),
				DDColor.getTransparent(), mBtnConfig.sStrokeColor, mBtnConfig.getsStrokeWidth(),
				mBtnConfig.getsIconRadius()));
		DDImageLoader.loadImage(mContext, bean.getIcon(), bean.getSelected_icon(), ddImgView,
				DDImageLoader.getCornerTransform(mContext, mBtnConfig.getsIconRadius()));

		// 设置图片和文字间距
		if (ddGapView != null) {
			LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) ddGapView.getLayoutParams();
			linearLayoutParams1.height = mBtnConfig.getsSpace();
			ddGapView.setLayoutParams(linearLayoutParams1);
		}
		// 设置文字大小颜色加粗以及内容
		if (ddTextView != null) {
			ddTextView.setTextSize(Float.valueOf(mBtnConfig.sTitleSize));
			// A missing title color falls back to 0, which as an ARGB int is fully transparent.
			// The pressed color also fills the focused and unable slots.
			ddTextView.setTextColor(createColorStateList(mBtnConfig.sTitleNorColor != null ? mBtnConfig.sTitleNorColor
					.getColor() : 0, mBtnConfig.sTitlePreColor != null ? mBtnConfig.sTitlePreColor.getColor() : 0,
					mBtnConfig.sTitlePreColor != null ? mBtnConfig.sTitlePreColor.getColor() : 0,
					mBtnConfig.sTitlePreColor != null ? mBtnConfig.sTitlePreColor.getColor() : 0));
			ddTextView.setBold(mBtnConfig.sTitleIsBold);
			ddTextView.setText(bean.getName());
		}
	}

	private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
		// ColorStateList takes the first state set that matches. Pressed and enabled gives
		// pressed; enabled and focused gives focused; enabled alone gives normal; focused alone
		// (disabled) gives focused; window-focused gives unable; the empty set matches anything
		// and gives normal.
		int[] colors = new int[] { pressed, focused, normal, focused, unable, normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}

	private void initMainMenuViewStyle(LinearLayout ddBtnLayout, View ddGapView, DDImageView ddImgView,
			DDTextView ddTextView) {
		// 设置图片宽高和圆角
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ddImgView.getLayoutParams();
		linearLayoutParams.width = mBtnConfig.getIconWidth();
		linearLayoutParams.height = mBtnConfig.getIconHeight();
		ddImgView.setLayoutParams(linearLayoutParams);
		DDMargins padding = mBtnConfig.getPadding();
		if (padding != null) {
			ddImgView.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
		}
		// Custom icons are used only when both the normal and pressed icon are set. The border
		// repeats the sub-item stroke color and width on all four sides, and corners are enabled
		// only for a radius above 0. Otherwise the bundled main_btn drawable is loaded.
		if (mBtnConfig.mIconNor != null && mBtnConfig.mIconPre != null) {
			DDBorder border = new DDBorder(true, mBtnConfig.getsStrokeColor().getHexColor(),
					mBtnConfig.getsStrokeWidth(), mBtnConfig.getsStrokeColor().getHexColor(),
					mBtnConfig.getsStrokeWidth(), mBtnConfig.getsStrokeColor().getHexColor(),
					mBtnConfig.getsStrokeWidth(), mBtnConfig.getsStrokeColor().getHexColor(),
					mBtnConfig.getsStrokeWidth());
			DDCorner corner = new DDCorner(mBtnConfig.getIconRadius() > 0, mBtnConfig.getIconRadius(),
					mBtnConfig.getIconRadius(), mBtnConfig.getIconRadius(), mBtnConfig.getIconRadius());
			if (ddImgView instanceof IOutlineView) {
				((IOutlineView) ddImgView).initOutLineHelper(border, corner, null, ddImgView);
			}
			ddImgView.setImageDrawable(mBtnConfig.getClipDrawable(ddImgView, border, corner, null));
		} else {
			DDImageLoader.loadImage(mContext, R.drawable.main_btn, ddImgView);
		}
		// 设置图片和文字间距
		if (ddGapView != null) {
			LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) ddGapView.getLayoutParams();
			linearLayoutParams1.height = mBtnConfig.getSpace();
			ddGapView.setLayoutParams(linearLayoutParams1);
		}
		// 设置文字大小颜色加粗以及内容
		if (ddTextView != null) {
			ddTextView.setTextSize(mBtnConfig.mTitleSize);
			// The normal and pressed colors come from the main title settings, and pressed again
			// fills the focused and unable slots.
			ddTextView.setTextColor(createColorStateList(mBtnConfig.mTitleNorColor.getColor(),
					mBtnConfig.mTitlePreColor.getColor(), mBtnConfig.mTitlePreColor.getColor(),
					mBtnConfig.mTitlePreColor.getColor()));
			ddTextView.setBold(mBtnConfig.mTitleIsBold);
			ddTextView.setText(mBtnConfig.mTitleText);
		}
	}

	public DDFloatButtonView createButtomView() {
		// A container supplied through setContainer is reused; every child shares one WRAP_CONTENT
		// LayoutParams.
		if (mContainer == null) mContainer = new FrameLayout(mContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mBtnList.size(); i++) {
			final View btn = mBtnList.get(i);
			// Android's addView throws if the view already has a parent, so each button is
			// detached first; this lets createButtomView run again or move buttons into a new
			// container.
			if (btn.getParent() != null) {
				((ViewGroup) btn.getParent()).removeView(btn);
			}
			mContainer.addView(btn, layoutParams);
		}

		// While open, a touch on the container closes the menu and consumes the event; while
		// closed it returns false so the touch passes on.
		mContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isOpen) {
					mPathHelper.SwitchPathMenu(mContext, true, mContainer, mBtnList);
					isOpen = false;
					return true;
				}
				return false;
			}
		});
		return this;
	}

	public FrameLayout getContainer() {
		return mContainer;
	}

	public DDFloatButtonView setContainer(FrameLayout container) {
		this.mContainer = container;
		// Existing children are removed and the buttons are not added here, so createButtomView
		// must follow to fill this container.
		mContainer.removeAllViews();
		return this;
	}

	/**
	 * Only sub-item clicks invoke the listener; when it is null, they still close the menu.
	 */
	public DDFloatButtonView setListenter(ItemClickListener listenter) {
		this.listenter = listenter;
		return this;
	}
}
