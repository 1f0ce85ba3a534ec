/*
 * Shows a header and a wrapping flow of hot search keywords fetched from the server, each of which
 * can be tapped to run a search. The constructor copies the config into fields, styles the views
 * inflated in onCreateView, and then requests the tag list. The success callback adds one styled
 * text view per entry, while an empty list or an error shows the placeholder holder layout
 * instead. Tapping a tag records it in search history and opens the search result container URI
 * with the keyword as its option.
 */
package com.alsavo.search.widget.label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.rest.DDAppRest;
import com.alsavo.baseui.widget.DDFlexBoxLayout;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.dduri.DDUriController;
import com.alsavo.search.DDSearchSharePreference;
import com.alsavo.search.R;
import com.alsavo.search.config.DDSearchHotTagBarConfig;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import org.json.JSONArray;
import org.json.JSONException;

public class DDHotTagLabelLayout extends DDViewGroup {

	private int keywordsRowSpace;
	private int keywordsColumnSpace;
	private int keywordsTextColor;
	private int keywordsTextSize;
	private DDImageColor headerBg;
	private int headerTextSize;
	private int headerTextColor;
	private DDMargins headerTextMargin;
	private DDBorder headerBorder;
	private int headerHeight;
	private DDMargins headerMargins;
	private DDMargins keywordsPadding;
	private DDMargins mMargins;
	private DDFlexBoxLayout mFlexBoxLayout;
	private ImageView searchClear;
	private LinearLayout searchHeaderLayout;
	private TextView searchDataTipsText;
	public LinearLayout searchHistoryLayout;
	private LinearLayout holderLayout;
	private DDSearchHotTagBarConfig searchHotTagBarConfig;
	private String headerText;

	/**
	 * The order is required: initView reads the fields that initConfig copies, and the tags are
	 * requested last so they go into a flex box that is already configured.
	 */
	public DDHotTagLabelLayout(DDViewContext context, DDViewGroup parent, DDSearchHotTagBarConfig viewConfig) {
		super(context, parent, viewConfig);
		this.searchHotTagBarConfig = viewConfig;
		initConfig();
		initView();
		getSearchHotTag();

	}

	private void initConfig() {
		// With a null config every field keeps its default of 0 or null, and initView reads
		// mMargins without a null check, so it throws there.
		if (searchHotTagBarConfig != null) {
			headerText = searchHotTagBarConfig.getHeaderText();
			headerBg = searchHotTagBarConfig.getHeaderBg();
			headerTextSize = searchHotTagBarConfig.getHeaderTextSize();
			headerTextMargin = searchHotTagBarConfig.getHeaderTextMargin();
			headerBorder = searchHotTagBarConfig.getHeaderBorder();
			headerHeight = searchHotTagBarConfig.getHeaderHeight();
			headerMargins = searchHotTagBarConfig.getHeaderMargin();
			// The header and keyword colors are dereferenced directly, so the config must supply
			// both.
			headerTextColor = searchHotTagBarConfig.getHeaderTextColor().getColor();
			mMargins = searchHotTagBarConfig.getRecordMargin();
			keywordsRowSpace = searchHotTagBarConfig.getKeywordsRowSpace();
			keywordsColumnSpace = searchHotTagBarConfig.getKeywordsColumnSpace();
			keywordsTextColor = searchHotTagBarConfig.getKeywordsTextColor().getColor();
			keywordsTextSize = searchHotTagBarConfig.getKeywordsTextSize();
			keywordsPadding = searchHotTagBarConfig.getKeywordsPadding();
		}
	}

	private void initView() {

		searchDataTipsText.setText(headerText);
		searchDataTipsText.setTextSize(headerTextSize);
		searchDataTipsText.setTextColor(headerTextColor);
		// The config's own header background is used whenever a config exists; the drawable built
		// from headerBg and headerBorder is used only when the config is null.
		searchHeaderLayout.setBackground(searchHotTagBarConfig != null ? searchHotTagBarConfig.getHeaderBackground() : DDBackgroundUtil.getBackgroundDrawableSingle(headerBg, headerBg, headerBorder, 0));
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		if (headerMargins != null) {
			headerLayoutParams.leftMargin = headerMargins.getLeft();
			headerLayoutParams.topMargin = headerMargins.getTop();
			headerLayoutParams.rightMargin = headerMargins.getRight();
			headerLayoutParams.bottomMargin = headerMargins.getBottom();
		}
		searchHeaderLayout.setLayoutParams(headerLayoutParams);
		LinearLayout.LayoutParams headerTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the header text take the row width left over beside the other header
		// children.
		headerTextLayoutParams.weight = 1;

		if (headerTextMargin != null) {
			headerTextLayoutParams.leftMargin = headerTextMargin.getLeft();
			headerTextLayoutParams.rightMargin = headerTextMargin.getRight();
		}
		searchDataTipsText.setLayoutParams(headerTextLayoutParams);

		mFlexBoxLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		flowLayoutParams.leftMargin = mMargins.getLeft();
		flowLayoutParams.topMargin = mMargins.getTop();
		flowLayoutParams.rightMargin = mMargins.getRight();
		flowLayoutParams.bottomMargin = mMargins.getBottom();
		mFlexBoxLayout.setLayoutParams(flowLayoutParams);
		// The flex box's parent is switched to wrap_content height so the section grows with the
		// number of tag rows; this requires the parent to already have layout params.
		ViewGroup parent = (ViewGroup) mFlexBoxLayout.getParent();
		ViewGroup.LayoutParams lp_parent = parent.getLayoutParams();
		lp_parent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		parent.setLayoutParams(lp_parent);
		// row direction, items and content aligned to start, wrapping, divider between items
		mFlexBoxLayout.setFlexDirection(0);
		mFlexBoxLayout.setAlignItems(0);
		mFlexBoxLayout.setAlignContent(0);
		mFlexBoxLayout.setFlexWrap(1);
		mFlexBoxLayout.setShowDivider(2);
		// A transparent drawable sized keywordsColumnSpace by keywordsRowSpace acts as the divider
		// and produces the gaps. For example, 12 by 8 gives a gap of 12 between tags in a row and
		// 8 between rows.
		GradientDrawable col_space = new GradientDrawable();
		col_space.setColor(Color.TRANSPARENT);
		col_space.setSize(keywordsColumnSpace, keywordsRowSpace);
		mFlexBoxLayout.setDividerDrawable(col_space);
	}

	@Override
	protected View onCreateView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, so the root gets its layout params from
		// whatever attaches it.
		View root = inflater.inflate(R.layout.search_record, null, false);
		mFlexBoxLayout = (DDFlexBoxLayout) root.findViewById(R.id.layout_flexBox);
		searchClear = (ImageView) root.findViewById(R.id.clear_search);
		searchHeaderLayout = (LinearLayout) root.findViewById(R.id.header_layout);
		searchDataTipsText = (TextView) root.findViewById(R.id.tv_data_tip);
		searchHistoryLayout = (LinearLayout) root.findViewById(R.id.history_layout);
		holderLayout = (LinearLayout) root.findViewById(R.id.layout_holder);

		// This view offers no clear action, so the clear icon from the record layout stays hidden.
		searchClear.setVisibility(View.GONE);

		return root;
	}

	/**
	 * Tags are appended to the flex box and never removed, so each call adds a new view; keyWord
	 * is final so the click listener can capture it.
	 */
	private void addTagItem(final String keyWord) {
		DDTextView itemView = new DDTextView(getContext());
		itemView.setText(keyWord);

		initTagView(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// History is written before the result URI is opened, and the keyword travels to
				// that page as the option argument.
				DDSearchSharePreference.getSp().addHistory(keyWord);
				DDUriController.openUri(mContext, "alsavo://search_result_container", keyWord);
			}
		});
		mFlexBoxLayout.addView(itemView);
	}

	private void initTagView(DDTextView itemView) {
		itemView.setTextColor(keywordsTextColor);
		itemView.setTextSizeSp(keywordsTextSize);

		if (searchHotTagBarConfig != null) {
			// The background is requested with the item view itself and is skipped entirely when
			// there is no config; padding is likewise applied only when configured.
			itemView.setBackground(searchHotTagBarConfig.getKeyWordBg(itemView));
		}

		if (keywordsPadding != null) {
			itemView.setPadding(keywordsPadding);
		}
	}

	private void getSearchHotTag() {
		DDAppRest.getHotTag(new ObjectRCB<JSONArray>() {
			@Override
			public void onSuccess(JSONArray t) {
				// A null or empty array is treated like an error: the placeholder is shown and no
				// tags are added.
				if (t != null && t.length() > 0) {
					// Once tags exist the placeholder is hidden; it is never shown again by this
					// success path.
					holderLayout.setVisibility(View.GONE);
					for (int i = 0; i < t.length(); i++) {
						try {
							// An entry that getString cannot read has its stack trace printed and
							// is skipped, so the remaining tags still appear in order.
							addTagItem(t.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					holderLayout.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onError(NetCode code) {
				// A network error shows the placeholder and logs the net code's message; code.msg
				// is read directly, so a null code throws here.
				holderLayout.setVisibility(View.VISIBLE);
				DDLog.e("DDHotTagLabelLayout", "getSearchHotTag(), err code : " + code.msg);

			}
		});
	}

}
