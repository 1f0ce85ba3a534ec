/*
 * Builds a configurable search bar by inflating one of seven style layouts into this FrameLayout
 * and applying a Config to its hint text, search icon, padding, size, margins, border and
 * background. A caller builds a Config and passes it to beginInit(); only then can the other
 * methods be used, since init() sets mSearchLayout and mTvSearchHint. switchToInputStatus() later
 * replaces the search layout's children with an EditText. After that, getSearchKeyword() and
 * getEditText() give access to the typed input, while getSearchLayoutLocationInfo() reports the
 * bar's on-screen rectangle and hint for a transition animation.
 */
package com.alsavo.search.ui.tb_like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.DDBuildConfig;
import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDFrameLayout;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.bean.DDViewLocationInfo;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.search.R;

import java.lang.reflect.Field;

/**
 * 参考淘宝的搜索框风格
 */
public class DDTBLikeSearchBar extends DDFrameLayout {
	private static final String TAG = "DDTBLikeSearchBar";
	// 搜索框样式对于的布局文件
	private static final int[] SEARCH_VIEW_STYLE = new int[]{
			R.layout.search_style_tb_1,
			R.layout.search_style_tb_2,
			R.layout.search_style_tb_3,
			R.layout.search_style_tb_4,
			R.layout.search_style_tb_5,
			R.layout.search_style_tb_6,
			R.layout.search_style_tb_7
	};
	// 需要显示gap的样式
	private static final int[] SHOW_GAPS_LAYOUTS = new int[]{
			R.layout.search_style_tb_1,
			R.layout.search_style_tb_2,
			R.layout.search_style_tb_3
	};
	private Config mConfig;
	private DDTextView mTvSearchHint;
	// 整个搜索框
	private View mSearchLayout;
	// 调用switchToInputStatus()后可拿到EditText，
	// 通过EditText获取输入内容
	private EditText mEditText;

	public DDTBLikeSearchBar(@NonNull Context context) {
		this(context, null);
	}

	public DDTBLikeSearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before any other public method, because it stores the config and inflates at
	 * once. Config values other than itemMargin are read only during this call, so changing the
	 * Config afterwards does not restyle the views.
	 */
	public void beginInit(Config config) {
		this.mConfig = config;
		init();
	}

	private void init() {
		int layoutId = SEARCH_VIEW_STYLE[mConfig.style - 1];
		// inflate attaches the layout as children of this view, so the findViewById calls below
		// search the new children.
		inflate(getContext(), layoutId, this);
		// 整体搜索框的背景颜色
		try {
			setBackgroundColor(mConfig.bg);
		} catch (Exception e) {
			setBackground(null);
		}
		// 默认文字
		mTvSearchHint = (DDTextView) findViewById(R.id.search_hint);
		// 是否显示默认文字
		mTvSearchHint.setVisibility(mConfig.hintVisible ? VISIBLE : GONE);
		// 设置文字大小
		mTvSearchHint.setTextSize(mConfig.hintSize);
		// 设置文字颜色
		mTvSearchHint.setTextColor(mConfig.hintColor);
		// 设置是否加粗
		mTvSearchHint.getPaint().setFakeBoldText(mConfig.hintIsBold);
		// 显示的默认文字
		mTvSearchHint.setText(mConfig.searchText);
		// 搜索图标
		DDImageView ivSearchIcon = (DDImageView) findViewById(R.id.search_icon);
		// 图标是否显示
		ivSearchIcon.setVisibility(mConfig.iconVisible ? VISIBLE : GONE);
		// The icon is made square, with both width and height taken from iconWidth; with the
		// default of 0 the icon gets a 0 by 0 box.
		ViewGroup.LayoutParams lp = ivSearchIcon.getLayoutParams();
		// 图标大小
		lp.height = lp.width = mConfig.iconWidth;
		ivSearchIcon.setLayoutParams(lp);
		// 如果布局存在空白，则需要设置间隔
		if (showGap(layoutId)) {
			// 配置的间隔大小参数
			int gap = mConfig.gap;
			// 通过在leftMargin或rightMargin设置gap
			if (layoutId == R.layout.search_style_tb_1
					|| layoutId == R.layout.search_style_tb_3) {
				ViewGroup.MarginLayoutParams hintParams = (MarginLayoutParams) mTvSearchHint.getLayoutParams();
				hintParams.leftMargin = gap;
				mTvSearchHint.setLayoutParams(hintParams);
			} else if (layoutId == R.layout.search_style_tb_2) {
				ViewGroup.MarginLayoutParams hintParams = (MarginLayoutParams) mTvSearchHint.getLayoutParams();
				hintParams.rightMargin = gap;
				mTvSearchHint.setLayoutParams(hintParams);
			}
		}

		// 配置中有配置图标
		if (mConfig.searchIcon != null) {
			// When searchIcon is null this block is skipped and the icon keeps the image declared
			// in the layout. In a release build a failed lookup also leaves it unchanged.
			Drawable searchIconDrawable = DDApplication.getDrawable(mConfig.searchIcon.image, DDConfig.getGUID());
			//  如果在状态图(图片的package)中找到了配置的图片资源，直接使用之
			if (searchIconDrawable != null) {
				ivSearchIcon.setImageDrawable(searchIconDrawable);
			} else if (DDBuildConfig.DEBUG) { //　否则在debug版本显示一张红色小图标
				ivSearchIcon.setImageResource(R.drawable.dd_msg_red_remind);
			}
		}
		mSearchLayout = findViewById(R.id.search_layout);

		// 搜索框的内部padding
		DDMargins padding = mConfig.itemPadding;
		// itemPadding is never null, because its setter ignores null. Its default is 10 on the
		// left and right and 0 on the top and bottom.
		mSearchLayout.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());

		// The cast requires the search layout's parent to use margin layout params. Width example:
		// -1 stays MATCH_PARENT, 0 is also turned into MATCH_PARENT, and 300 gives a fixed 300.
		ViewGroup.MarginLayoutParams searchLayoutParams = (ViewGroup.MarginLayoutParams) mSearchLayout.getLayoutParams();
		// 宽度为负数时直接作为布局常量（MATCH_PARENT/WRAP_CONTENT）使用
		if (mConfig.searchBarWidth < 0) {
			searchLayoutParams.width = mConfig.searchBarWidth;
		} else if (mConfig.searchBarWidth == 0) { // 为0时搜索框铺满父窗口
			searchLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else { // 大于0直接赋值
			searchLayoutParams.width = mConfig.searchBarWidth;
		}
		// 小于等于0时高度自适应内容
		if (mConfig.searchBarHeight <= 0) {
			// Unlike the width, any non-positive height ends here, so -1 (the MATCH_PARENT value)
			// also becomes WRAP_CONTENT.
			searchLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			searchLayoutParams.height = mConfig.searchBarHeight;
		}
		DDMargins margin = mConfig.searchBarMargin;
		searchLayoutParams.leftMargin = margin.getLeft();
		searchLayoutParams.rightMargin = margin.getRight();
		searchLayoutParams.topMargin = margin.getTop();
		searchLayoutParams.bottomMargin = margin.getBottom();
		mSearchLayout.setLayoutParams(searchLayoutParams);

		// 边框
		float cornerRadius = mConfig.borderRadius;
		// All four corners share borderRadius, and all four sides share one width and the string
		// form of the border color. initOutLineHelper needs mSearchLayout to implement
		// IOutlineView, otherwise the cast throws ClassCastException.
		DDCorner ddCorner = new DDCorner(true, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
		float borderWidth = mConfig.borderWidth;
		String borderColor = mConfig.borderColorInString;
		DDBorder ddBorder = new DDBorder(true, borderColor, borderWidth, borderColor, borderWidth, borderColor,
				borderWidth, borderColor, borderWidth);
		((IOutlineView) mSearchLayout).initOutLineHelper(ddBorder, ddCorner, null, mSearchLayout);

		// 背景
		DDColor nor = new DDColor(mConfig.searchBarBgColor);
		// The same DDColor is passed for both state arguments. The border color here is the int
		// parsed in Config.borderColor(), not the string used for the outline above.
		DDColor pre = nor;
		DDColor ddColorBorder = new DDColor(mConfig.borderColor);
		mSearchLayout.setBackground(DDBackgroundUtil.getBackgroundDrawable(nor, pre, ddColorBorder, borderWidth, cornerRadius));
		// 布局完成后，把配置中itemMargin的左边距设置为自身的leftMargin
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout params exist only once this view is attached to a parent. Until then p is
				// null, and the listener stays registered to retry on the next layout pass. After
				// one successful update it unregisters, so later itemMargin changes are not
				// applied.
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
				if (p != null) {
					p.leftMargin = mConfig.itemMargin.getLeft();
					setLayoutParams(p);
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
	}

	/**
	 * Requires beginInit() first; before that call mSearchLayout is null.
	 */
	public void setClickEventOnSearchLayout(OnClickListener onClickListener) {
		mSearchLayout.setOnClickListener(onClickListener);
	}

	// 获取搜索框动画要用的数据，主要是大小、位置数据
	public DDViewLocationInfo getSearchLayoutLocationInfo() {
		// Coordinates are absolute on screen, so another activity can reuse the rectangle. For
		// example, a layout at (20, 100) that is 300 by 40 yields Rect(20, 100, 320, 140). The
		// hint view still holds its text after switchToInputStatus() detaches it.
		int[] screenLocation = new int[2];
		mSearchLayout.getLocationOnScreen(screenLocation);

		final int left = screenLocation[0];
		final int top = screenLocation[1];
		final int width = mSearchLayout.getWidth();
		final int height = mSearchLayout.getHeight();
		Rect rect = new Rect(left, top, left + width, top + height);
		return new TBLikeLocationInfo(rect, mTvSearchHint.getText().toString());
	}

	public View getSearchLayout() {
		return mSearchLayout;
	}


	/**
	 * 将搜索框设为可输入状态
	 */
	public void switchToInputStatus() {
		// Replaces the configured padding with 8 dp on the left only. removeAllViews then discards
		// the hint and icon, and nothing in this class puts them back.
		mSearchLayout.setPadding(DDScreenUtils.dpToPx(8.0f), 0, 0, 0);
		((ViewGroup) mSearchLayout).removeAllViews();
		mEditText = new EditText(getContext());
		try {
			// Sets TextView's private cursor drawable field by reflection. If the field is missing
			// or inaccessible, the exception is swallowed and the default cursor stays.
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
			field.setAccessible(true);
			field.set(mEditText, R.drawable.edit_cursor);
		} catch (Exception e) {
		}
		mEditText.setTextSize(14);
		mEditText.setSingleLine();
		mEditText.setBackgroundColor(Color.TRANSPARENT);
		// The EditText is attached only when the search layout is a FrameLayout or LinearLayout.
		// For any other type it is still kept in mEditText but never added to the screen.
		if (mSearchLayout instanceof FrameLayout) {
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			((FrameLayout) mSearchLayout).addView(mEditText, lp);
		} else if (mSearchLayout instanceof LinearLayout) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			((LinearLayout) mSearchLayout).addView(mEditText, lp);
		}
		mEditText.requestFocus();
	}

	/**
	 * 获取搜索关键字, 需先调用switchToInputStatus()，否则抛NullPointerException
	 */
	public String getSearchKeyword() {
		if (mEditText == null) {
			throw new NullPointerException("need invoke switchToInputStatus() at first");
		} else {
			return mEditText.getText().toString();
		}
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * 搜索框样式 tb_like
	 */
	public static class Config {
		static final int DEFAULT_PADDING = 0;
		// 默认的搜索框内部边距
		static DDMargins DEFAULT_ITEM_PADDING = new DDMargins(10, DEFAULT_PADDING, 10, DEFAULT_PADDING);
		int style; // [1,2,3,4,5,6,7] 七种样式
		// 默认文字大小
		float hintSize;
		// 默认文字颜色
		int hintColor = Color.BLACK;
		// 默认文字是否加粗
		boolean hintIsBold;
		// 默认文字是否显示
		boolean hintVisible;
		// 默认文字内容
		String searchText;
		// 搜索框边框色
		String borderColorInString = "#00000000";
		/**
		 * Kept in step with borderColorInString by borderColor(String); Color.alpha(0) evaluates
		 * to 0, which is fully transparent.
		 */
		int borderColor = Color.alpha(0);
		// 边框大小
		float borderWidth;
		// 圆角大小
		int borderRadius;
		// 背景
		int bg = Color.TRANSPARENT;
		// 搜索框内边距
		@NonNull
		DDMargins itemPadding = DEFAULT_ITEM_PADDING;
		// 控件自身的外边距（只使用左边距）
		@NonNull
		DDMargins itemMargin = DDMargins.EMPTY;
		// 搜索框宽度
		int searchBarWidth;
		// 搜索框背景色
		int searchBarBgColor = Color.TRANSPARENT;
		// 搜索框外边距
		DDMargins searchBarMargin = DDMargins.EMPTY;
		// 搜索框高度
		int searchBarHeight;
		// 图标显示大小
		int iconWidth;
		// 是否显示图标
		boolean iconVisible;
		// 搜索框图标
		DDImage searchIcon;
		// 空隙，只有部分style下才有
		int gap;

		public Config(@IntRange(from = 1, to = 7) int style) {
			this.style = style;
		}

		public Config hintVisible(boolean hintVisible) {
			this.hintVisible = hintVisible;
			return this;
		}

		public Config itemPadding(DDMargins itemPadding) {
			// Null is ignored so that itemPadding, itemMargin and searchBarMargin stay non-null,
			// which init() and its layout listener rely on when reading their edges.
			if (itemPadding != null) {
				this.itemPadding = itemPadding;
			}
			return this;
		}

		public Config searchBarMargin(DDMargins searchBarMargin) {
			if (searchBarMargin != null) {
				this.searchBarMargin = searchBarMargin;
			}
			return this;
		}

		public Config itemMargin(DDMargins itemMargin) {
			if (itemMargin != null) {
				this.itemMargin = itemMargin;
			}
			return this;
		}

		public Config hintColor(int hintColor) {
			this.hintColor = hintColor;
			return this;
		}

		public Config hintSize(float hintSize) {
			this.hintSize = hintSize;
			return this;
		}

		public Config hintIsBold(boolean hintIsBold) {
			this.hintIsBold = hintIsBold;
			return this;
		}

		public Config iconVisible(boolean iconVisible) {
			this.iconVisible = iconVisible;
			return this;
		}

		public Config iconWidth(int iconWidth) {
			this.iconWidth = iconWidth;
			return this;
		}

		public Config gap(int gap) {
			this.gap = gap;
			return this;
		}

		public Config borderWidth(float borderWidth) {
			this.borderWidth = borderWidth;
			return this;
		}

		public Config borderRadius(int borderRadius) {
			this.borderRadius = borderRadius;
			return this;
		}

		public Config borderColor(String borderColor) {
			this.borderColorInString = borderColor;
			try {
				// The string is stored even if it fails to parse. In that case the int keeps its
				// previous value (0 by default), so the outline and the background can get
				// different colors.
				this.borderColor = Color.parseColor(borderColor);
			} catch (Exception e) {
			}
			return this;
		}

		public Config bg(int bg) {
			this.bg = bg;
			return this;
		}

		public Config searchBarWidth(int searchBarWidth) {
			this.searchBarWidth = searchBarWidth;
			return this;
		}

		public int getBg() {
			return bg;
		}

		public Config searchBarHeight(int searchBarHeight) {
			this.searchBarHeight = searchBarHeight;
			return this;
		}

		public Config searchBarBgColor(int searchBarBgColor) {
			this.searchBarBgColor = searchBarBgColor;
			return this;
		}

		public Config searchIcon(DDImage searchIcon) {
			this.searchIcon = searchIcon;
			return this;
		}

		public Config searchText(String searchText) {
			this.searchText = searchText;
			return this;
		}
	}

	/**
	 * 是否显示空隙布局
	 */
	private boolean showGap(int layoutId) {
		// Linear scan over the three gap layouts; returns false for styles 4 to 7.
		boolean found = false;
		for (int layout : SHOW_GAPS_LAYOUTS) {
			if (layout == layoutId) {
				found = true;
				break;
			}
		}
		return found;
	}

	// 构建背景
	private Drawable getSearchBarDrawable(int cornerRadius, @ColorInt int layer1Color, @ColorInt int layer2Color, int borderWidth) {
		// Builds a rectangle with a stroke of layer1Color at borderWidth, rounded by cornerRadius
		// and filled with layer2Color.
		GradientDrawable gradientDrawableLeft = new GradientDrawable();
		gradientDrawableLeft.setShape(GradientDrawable.RECTANGLE);
		gradientDrawableLeft.setStroke(borderWidth, layer1Color);
		gradientDrawableLeft.setCornerRadius(cornerRadius);
		gradientDrawableLeft.setColor(layer2Color);
		return gradientDrawableLeft;
	}

	/**
	 * Adds the hint text to the location data so the receiving screen, via move(), can show the
	 * same hint in its input field.
	 */
	public static class TBLikeLocationInfo extends DDViewLocationInfo {
		public final String hint;

		public TBLikeLocationInfo(Rect rect, String hint) {
			super(rect);
			this.hint = hint;
		}
	}
}
