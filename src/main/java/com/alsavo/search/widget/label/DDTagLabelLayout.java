/*
 * Shows a header bar with a clear icon above a wrapping group of stored search keywords, or a
 * placeholder when there are none. initConfig copies the record-bar config into fields, and
 * initView applies those fields to the views that onCreateView inflates and caches.
 * setPlaceHolderConfig adds the placeholder view and does the first history load, and refresh
 * later reloads the list and rebuilds the tags. Confirming the clear dialog wipes stored history.
 * Each path that shows the history section hides the placeholder, and each path that hides it
 * shows the placeholder.
 */
package com.alsavo.search.widget.label;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.widget.DDFlexBoxLayout;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.dduri.DDUriController;
import com.alsavo.search.DDSearchSharePreference;
import com.alsavo.search.R;
import com.alsavo.search.config.DDSearchPlaceHolderConfig;
import com.alsavo.search.config.DDSearchRecordBarConfig;
import com.alsavo.search.widget.placeholder.DDPlaceHoldView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.util.List;

public class DDTagLabelLayout extends DDViewGroup {
	private ImageView searchClear;
	private LinearLayout searchHeaderLayout;
	private TextView searchDataTipsText;
	public LinearLayout searchHistoryLayout;
	private LinearLayout holderLayout;
	private DDFlexBoxLayout mFlexBoxLayout;
	private DDSearchRecordBarConfig searchRecodeBarConfig;
	private String headerText;
	/**
	 * Last list read from shared preferences, capped at keyWordsMaxNum; it stays null until
	 * getFirstHistory or refresh runs, and the clear dialog's OK handler reads its size.
	 */
	private List<String> historyList;
	private DDImageColor headerBg;
	private DDPlaceHoldView placeHolderView;
	private int headerTextSize;
	private DDMargins headerTextMargin;
	private DDBorder headerBorder;
	private DDMargins headerIconMargin;
	private int headerHeight;
	private DDMargins headerMargins;
	private int iconWidth;
	private int iconHeight;
	private int headerTextColor;
	private DDMargins mMargins;
	private int keyWordsMaxNum;
	/**
	 * Row and column spacing are not used as margins; initView turns them into the size of a
	 * transparent divider drawable placed between tags.
	 */
	private int keywordsRowSpace;
	private int keywordsColumnSpace;
	private int keywordsTextSize;
	private DDMargins keywordsPadding;
	private int keywordsTextColor;
	private Drawable iconBg;

	/**
	 * initView reads the fields that initConfig fills, so initConfig has to run first.
	 */
	public DDTagLabelLayout(DDViewContext context, DDViewGroup parent, DDSearchRecordBarConfig viewConfig) {
		super(context, parent, viewConfig);
		searchRecodeBarConfig = viewConfig;
		initConfig();
		initView();
	}

	/**
	 * Values are read once here; with a null config the int fields stay 0 and the object fields
	 * stay null.
	 */
	private void initConfig() {
		if (searchRecodeBarConfig != null) {
			headerText = searchRecodeBarConfig.getHeaderText();
			headerBg = searchRecodeBarConfig.getHeaderBg();
			headerTextSize = searchRecodeBarConfig.getHeaderTextSize();
			headerTextMargin = searchRecodeBarConfig.getHeaderTextMargin();
			headerBorder = searchRecodeBarConfig.getHeaderBorder();
			headerHeight = searchRecodeBarConfig.getHeaderHeight();
			headerMargins = searchRecodeBarConfig.getHeaderMargin();
			headerTextColor = searchRecodeBarConfig.getHeaderTextColor().getColor();
			iconWidth = searchRecodeBarConfig.getHeaderIconWidth();
			iconHeight = searchRecodeBarConfig.getHeaderIconHeight();
			headerIconMargin = searchRecodeBarConfig.getHeaderIconMargin();
			keyWordsMaxNum = searchRecodeBarConfig.getKeywordsMaxNum();
			mMargins = searchRecodeBarConfig.getRecordMargin();
			keywordsRowSpace = searchRecodeBarConfig.getKeywordsRowSpace();
			keywordsColumnSpace = searchRecodeBarConfig.getKeywordsColumnSpace();
			keywordsTextColor = searchRecodeBarConfig.getKeywordsTextColor().getColor();
			keywordsTextSize = searchRecodeBarConfig.getKeywordsTextSize();
			keywordsPadding = searchRecodeBarConfig.getKeywordsPadding();
			iconBg = searchRecodeBarConfig.getIconBackground();
		}
	}

	/**
	 * Uses the header, icon and flex views cached by onCreateView, so those must be set before
	 * this runs.
	 */
	private void initView() {
		searchDataTipsText.setText(headerText);
		searchDataTipsText.setTextSize(headerTextSize);
		searchDataTipsText.setTextColor(headerTextColor);
		// With a config, its own header background is used; otherwise one is built through
		// DDBackgroundUtil from the header colour and border fields.
		searchHeaderLayout.setBackground(searchRecodeBarConfig == null ? DDBackgroundUtil.getBackgroundDrawableSingle(headerBg, headerBg, headerBorder, 0) : searchRecodeBarConfig.getHeaderBackground());
		
		// The header fills the width at the fixed configured height, and its margins are only
		// applied when the config provides them.
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		if (headerMargins != null) {
			headerLayoutParams.leftMargin = headerMargins.getLeft();
			headerLayoutParams.topMargin = headerMargins.getTop();
			headerLayoutParams.rightMargin = headerMargins.getRight();
			headerLayoutParams.bottomMargin = headerMargins.getBottom();
		}
		searchHeaderLayout.setLayoutParams(headerLayoutParams);
		// Weight 1 gives the text the header's spare space along the layout, leaving the clear
		// icon its fixed iconWidth by iconHeight.
		LinearLayout.LayoutParams headerTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		headerTextLayoutParams.weight = 1;
		if (headerTextMargin != null) {
			headerTextLayoutParams.leftMargin = headerTextMargin.getLeft();
			headerTextLayoutParams.rightMargin = headerTextMargin.getRight();
		}
		searchDataTipsText.setLayoutParams(headerTextLayoutParams);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		if (headerIconMargin != null) {
			iconLayoutParams.leftMargin = headerIconMargin.getLeft();
			iconLayoutParams.rightMargin = headerIconMargin.getRight();
		}
		iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		searchClear.setLayoutParams(iconLayoutParams);
		searchClear.setBackground(iconBg);
		mFlexBoxLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		flowLayoutParams.leftMargin = mMargins.getLeft();
		flowLayoutParams.topMargin = mMargins.getTop();
		flowLayoutParams.rightMargin = mMargins.getRight();
		flowLayoutParams.bottomMargin = mMargins.getBottom();
		mFlexBoxLayout.setLayoutParams(flowLayoutParams);
		// The flex box's parent is forced to wrap its content, so it grows or shrinks with the
		// number of tag rows.
		ViewGroup parent = (ViewGroup) mFlexBoxLayout.getParent();
		ViewGroup.LayoutParams lp_parent = parent.getLayoutParams();
		lp_parent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		parent.setLayoutParams(lp_parent);
		// Direction, alignment, wrapping and divider mode are fixed here and are not taken from
		// the config.
		mFlexBoxLayout.setFlexDirection(0);
		mFlexBoxLayout.setAlignItems(0);
		mFlexBoxLayout.setAlignContent(0);
		mFlexBoxLayout.setFlexWrap(1);
		mFlexBoxLayout.setShowDivider(2);
		// The spacing comes from the drawable's size: a column space of 12 and a row space of 8
		// give an invisible 12 by 8 divider between tags.
		GradientDrawable col_space = new GradientDrawable();
		col_space.setColor(Color.TRANSPARENT);
		col_space.setSize(keywordsColumnSpace, keywordsRowSpace);
		mFlexBoxLayout.setDividerDrawable(col_space);
	}

	@Override
	protected View onCreateView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.search_record, null, false);
		mFlexBoxLayout = (DDFlexBoxLayout) root.findViewById(R.id.layout_flexBox);
		searchClear = (ImageView) root.findViewById(R.id.clear_search);
		searchHeaderLayout = (LinearLayout) root.findViewById(R.id.header_layout);
		searchDataTipsText = (TextView) root.findViewById(R.id.tv_data_tip);
		searchHistoryLayout = (LinearLayout) root.findViewById(R.id.history_layout);
		holderLayout = (LinearLayout) root.findViewById(R.id.layout_holder);
		searchClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog; OK dismisses it and then clears the history.
				DDAlert.showAlertDialog(getContext(), "历史搜索", "确定删除全部历史记录?", "取消", "确定", new DDAlert.OnAlertDialogCancelListener() {

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				}, new DDAlert.OnAlertDialogOkListener() {

					@Override
					public void onOK(Dialog dialog) {
						dialog.dismiss();
						// Stored history is cleared, tag views are removed and the placeholder is
						// shown only when the last loaded list had entries; otherwise OK just
						// closes the dialog.
						if (historyList.size() > 0) {
							DDSearchSharePreference.getSp().clearHistory();
							mFlexBoxLayout.removeAllViews();
							searchHistoryLayout.setVisibility(View.GONE);
							setPlaceHolderViewVisible(View.VISIBLE);
						}
					}
				});

			}
		});
		return root;
	}

	/**
	 * Appends one tag per stored keyword without removing existing tags first; a null or empty
	 * list hides the history section and shows the placeholder instead.
	 */
	private void getFirstHistory() {
		historyList = DDSearchSharePreference.getSp().getSearchHistory(keyWordsMaxNum);
		if (historyList != null && historyList.size() > 0) {
			searchHistoryLayout.setVisibility(View.VISIBLE);
			setPlaceHolderViewVisible(View.GONE);
			for (int i = 0; i < historyList.size(); i++) {
				addTagItem(historyList.get(i));
			}
		} else {
			searchHistoryLayout.setVisibility(View.GONE);
			setPlaceHolderViewVisible(View.VISIBLE);
		}
	}

	/**
	 * keyWord is captured by the click listener, so each tag opens the search-result URI with its
	 * own keyword.
	 */
	private void addTagItem(final String keyWord) {
		DDTextView itemView = new DDTextView(getContext());
		itemView.setText(keyWord);
		initTagView(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DDUriController.openUri(mContext, "alsavo://search_result_container", keyWord);
			}
		});
		mFlexBoxLayout.addView(itemView);
	}

	/**
	 * The background comes from the config for each new view, and padding is only set when the
	 * config gives one.
	 */
	private void initTagView(DDTextView itemView) {
		itemView.setTextColor(keywordsTextColor);
		itemView.setTextSizeSp(keywordsTextSize);
		if (searchRecodeBarConfig != null) {
			itemView.setBackground(searchRecodeBarConfig.getKeyWordBg(itemView));
		}
		if (keywordsPadding != null) {
			itemView.setPadding(keywordsPadding);
		}
	}

	/** 设置占位试图 */
	public void setPlaceHolderConfig(DDSearchPlaceHolderConfig config) {
		placeHolderView = new DDPlaceHoldView(mViewContext, this, config);
		
		ViewGroup parent = (ViewGroup) holderLayout.getParent();
		ViewGroup.LayoutParams lp_parent = parent.getLayoutParams();
		lp_parent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		parent.setLayoutParams(lp_parent);
		
		// The placeholder is attached before getFirstHistory runs, so the visibility changes made
		// there reach it.
		holderLayout.addView(placeHolderView.getView());
		getFirstHistory();
	}

	/**
	 * keyWord only gates the rebuild and is not added itself; the tags always mirror the stored
	 * list. Example: two stored entries with keyWord "" remove all tags and show the placeholder,
	 * while the same entries with keyWord "tea" show both stored entries as tags.
	 */
	public void refresh(String keyWord) {
		historyList = DDSearchSharePreference.getSp().getSearchHistory(keyWordsMaxNum);
		
		if (historyList != null && historyList.size() > 0 && !TextUtils.isEmpty(keyWord)) {
			mFlexBoxLayout.removeAllViews();
			for (int i = 0; i < historyList.size(); i++) {
				if (!TextUtils.isEmpty(keyWord)) {
					final String keyWord1 = historyList.get(i);
					addTagItem(keyWord1);
				}
			}
			searchHistoryLayout.setVisibility(View.VISIBLE);
			setPlaceHolderViewVisible(View.GONE);
		} else {
			mFlexBoxLayout.removeAllViews();
			searchHistoryLayout.setVisibility(View.GONE);
			setPlaceHolderViewVisible(View.VISIBLE);
		}

	}

	/**
	 * Does nothing until setPlaceHolderConfig has created the placeholder; it toggles the
	 * placeholder's inner content layout, not its root.
	 */
	public void setPlaceHolderViewVisible(int visible) {
		if (placeHolderView != null && placeHolderView.getPlaceHolderLayout() != null)
			placeHolderView.getPlaceHolderLayout().setVisibility(visible);
	}
}
