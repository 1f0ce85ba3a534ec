/*
 * Shows a row of equal-width tabs, one for each non-null column of a filter-node style, above a
 * single text area. That text area renders the chosen column's value of the bound content as HTML.
 * The constructor copies the columns and colours from the style, builds one tab view per column in
 * the same order, and then selects tab 0. select is the one place that updates tab colours and
 * content, and setData calls it again with mSelected so a rebound item keeps the tab the user
 * chose.
 */
package com.alsavo.baseui.component.v2;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.component.v3.DDComponentStyleFilterNode;
import com.alsavo.baseui.component.v3.DDComponentStyleFilterNodeSub;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分栏富文本: 每一栏 (filterColumns 中的一项) 是一个标签, 选中的标签下方显示该栏 binding_key
 * 对应内容的富文本 (HTML). 默认选中第一栏.
 */
public class DDComponentTabRichText extends DDComponentBase {
    private LinearLayout mTabs;
    private TextView mContent;
    /**
     * Index-aligned with mTabViews. Null columns are dropped before any tab is built, so a tab's
     * index always maps to a real column.
     */
    private final List<DDViewConfig> mColumns = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    /**
     * The chosen tab, kept across setData calls.
     */
    private int mSelected = 0;
    private int mTextNorColor = Color.GRAY;
    private int mTextCurColor = Color.BLACK;
    private int mCursorColor = Color.TRANSPARENT;

    public DDComponentTabRichText(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTabs = new LinearLayout(mContext);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        int tabHeight = DDScreenUtils.dpToPx(40);
        int textSize = 15;
        if (viewConfig instanceof DDComponentStyleFilterNode) {
            DDComponentStyleFilterNode style = (DDComponentStyleFilterNode) viewConfig;
            if (style.filterColumns != null) {
                for (DDViewConfig column : style.filterColumns) {
                    if (column != null) {
                        mColumns.add(column);
                    }
                }
            }
            if (style.textNorColor != null) mTextNorColor = style.textNorColor.getColor();
            if (style.textCurColor != null) mTextCurColor = style.textCurColor.getColor();
            if (style.cursorColor != null) mCursorColor = style.cursorColor.getColor();
            // Height and text size are used only when positive, so 0 keeps the 40dp and 15sp
            // defaults.
            if (style.height > 0) tabHeight = style.height;
            if (style.textSize > 0) textSize = style.textSize;
        }
        for (int i = 0; i < mColumns.size(); i++) {
            DDViewConfig column = mColumns.get(i);
            TextView tab = new TextView(mContext);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(textSize);
            // The tab label is the sub-column's title when the column is that type, otherwise its
            // binding name.
            tab.setText(column instanceof DDComponentStyleFilterNodeSub ? ((DDComponentStyleFilterNodeSub) column).title : column.getBindingName());
            // Copied into a final local so each listener selects its own tab and not the loop's
            // last index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, tabHeight, 1f));
            mTabViews.add(tab);
        }
        root.addView(mTabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mContent = new TextView(mContext);
        int pad = DDScreenUtils.dpToPx(10);
        mContent.setPadding(pad, pad, pad, pad);
        root.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // No content is bound yet, so this call only colours the tabs and leaves the content
        // empty.
        select(0);
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        select(mSelected);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView tab = mTabViews.get(i);
            boolean selected = i == index;
            tab.setTextColor(selected ? mTextCurColor : mTextNorColor);
            tab.setBackgroundColor(selected ? mCursorColor : Color.TRANSPARENT);
        }
        String html = "";
        // An out-of-range index, such as 0 when there are no columns, leaves every tab unselected
        // and the content empty.
        if (index >= 0 && index < mColumns.size() && mContentBean != null) {
            String key = mColumns.get(index).getBindingKey();
            html = TextUtils.isEmpty(key) ? "" : mViewContext.getValueByKey(key, mContentBean);
        }
        // An empty or missing value clears the text instead of being parsed as HTML.
        mContent.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
    }
}
