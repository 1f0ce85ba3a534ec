/*
 * Builds a horizontal bar of filter tabs, one per filter bean, each showing the filter's current
 * option name or its title next to an up or down arrow. The constructor reads sizes, colors and
 * the background from the component config and hands itself to the filter helper's addView. No
 * tabs appear until setFilters is called: it passes the list to the optional popup panel, then
 * rebuilds the tabs through initView. Tapping a tab opens the popup panel at that tab's index;
 * with no panel, the index goes to the click listener, or the tab is highlighted through
 * setCurrent. update relabels a tab after an option is picked.
 */
package com.alsavo.view.page.list.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.view.page.list.R;

import java.util.ArrayList;
import java.util.List;

public class DDFilterMenuView extends LinearLayout {

    private OnFilterMenuClick mOnFilterMenuClick;
    private OnFilterOptionOpen mOnFilterOptionOpen;

    /**
     * Arrow shown on the tab chosen by setCurrent; UNSELECT_SINGLE is shown on every other tab.
     */
    private final String SELECT_ED_SINGLE = "▲";
    private final String UNSELECT_SINGLE = "▼";

    private Context mContext;
    /**
     * Holders are reused across initView calls, so holder i always belongs to filter i; the list
     * grows to the largest filter count seen and never shrinks.
     */
    private List<ViewHolder> vhs;
    private DDFilterHelper mFilterHelper;
    private DDFilterPopWindow mDDFilterPopWindow;

    private int width;

    private Drawable bgDrawable;

    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private int textNorColor;
    private int textCurColor;
    private int titleHeight;
    private int linePadding;
    private int textSize;
    /**
     * Index last passed to setCurrent; it starts at 0, so a first call of setCurrent(0) does not
     * notify mOnFilterOptionOpen.
     */
    private int current;

    private int strokeWidth;
    private DDColor strokeColor;
    private int cornerRadius;

    /**
     * Inner row that holds the tabs and dividers and carries the configured background and
     * margins.
     */
    private LinearLayout root;

    private List<DDFilterBean> filters;

    private boolean enableTabClick = true;

    public DDFilterMenuView(Context context, DDComponentCfg cmpCfg, DDFilterHelper filterHelper) {
        this(context, cmpCfg, true, filterHelper);
    }

    public DDFilterMenuView(Context context, DDComponentCfg cmpCfg, boolean hasFilterPanel, DDFilterHelper filterHelper) {
        this(context, cmpCfg, hasFilterPanel, filterHelper, true);
    }

    /**
     * filterHelper must be non-null because addView is called on it; the popup panel exists only
     * when hasFilterPanel is true.
     */
    public DDFilterMenuView(Context context, DDComponentCfg cmpCfg, boolean hasFilterPanel, DDFilterHelper filterHelper, boolean enableTabClick) {
        super(context);
        mContext = context;
        initConfig(cmpCfg);
        vhs = new ArrayList<ViewHolder>();
        mFilterHelper = filterHelper;
        mFilterHelper.addView(this);

        if (hasFilterPanel) {
            mDDFilterPopWindow = new DDFilterPopWindow(mContext, cmpCfg, mFilterHelper);
        }
        this.enableTabClick = enableTabClick;
    }

    private void initConfig(DDComponentCfg cmpCfg) {
        root = new LinearLayout(mContext);
        root.setGravity(Gravity.CENTER);
        titleHeight = cmpCfg.height;

        textNorColor = cmpCfg.textNorColor.getColor();
        textCurColor = cmpCfg.textCurColor.getColor();

        marginLeft = cmpCfg.marginLeft;
        marginRight = cmpCfg.marginRight;
        marginTop = cmpCfg.marginTop;
        marginBottom = cmpCfg.marginBottom;

        strokeWidth = cmpCfg.strokeWidth;
        strokeColor = cmpCfg.strokeColor;
        cornerRadius = cmpCfg.cornerRadius;

        textSize = cmpCfg.textSize;

        bgDrawable = cmpCfg.bg.getDrawable(mContext, strokeColor, strokeWidth, cornerRadius);

        // Trimmed from both ends of each divider: with titleHeight 120 and linePadding 15, a
        // divider is 90 tall.
        linePadding = DDScreenUtils.dpToPx(5);

        root.setBackgroundDrawable(bgDrawable);

        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
        lps.leftMargin = marginLeft;
        lps.rightMargin = marginRight;
        lps.topMargin = marginTop;
        lps.bottomMargin = marginBottom;

        root.setLayoutParams(lps);
        addView(root);
    }

    /**
     * Stores the list reference itself; the panel gets the filters before initView so both work
     * from the same list.
     */
    public void setFilters(List<DDFilterBean> filters) {
        this.filters = filters;
        if (mDDFilterPopWindow != null) {
            mDDFilterPopWindow.setFilters(filters);
        }
        initView();
    }

    /**
     * Only index is range-checked; position must be a valid option index of filter index.
     */
    public void update(int index, int position) {
        if (vhs != null && vhs.size() > index && index >= 0) {
            ViewHolder vh = vhs.get(index);
            vh.tv_title.setText(filters.get(index).options.get(position).name);
        }
    }

    public void initView() {
        // Clearing first keeps repeated calls from stacking duplicate tabs, since reused holder
        // views are added again below.
        root.removeAllViews();

        if (filters == null || filters.isEmpty()) {
            return;
        }
        int count = filters.size();
        for (int i = 0; i < filters.size(); i++) {
            ViewHolder vh;
            if (vhs.size() > i) {
                vh = vhs.get(i);
            } else {
                vh = new ViewHolder();
                vhs.add(vh);
            }

            DDFilterBean filterBean = filters.get(i);
            TextView tv_title = vh.tv_title;
            // An empty or null current option name falls back to the filter's title.
            String name = filterBean.getCurrentIndexName();
            if (TextUtils.isEmpty(name)) {
                name = filterBean.title;
            }
            tv_title.setText(name);
            tv_title.setSingleLine(true);
            tv_title.setEllipsize(TextUtils.TruncateAt.END);
            tv_title.setTextColor(textNorColor);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setTag(filterBean);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            TextView tv_sign = vh.tv_sign;

            tv_sign.setTextColor(textNorColor);
            tv_sign.setText(UNSELECT_SINGLE);
            // Integer division makes the arrow two-thirds of the title size, rounded down: 15
            // gives 10 and 14 gives 9.
            tv_sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSize * 2 / 3));

            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
            // Equal weights split the row width evenly among tabs, while dividers take weight 0
            // and keep their fixed stroke width.
            lps.weight = 1;

            vh.view_root.setLayoutParams(lps);
            // The click listener parses this tag back into the tab index.
            vh.view_root.setTag(i);

            root.addView(vh.view_root);
            // Dividers go only between tabs, so n tabs get n - 1 dividers.
            if (i != (count - 1)) {
                View viewLine = new View(mContext);
                viewLine.setBackgroundColor(strokeColor.getColor());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(strokeWidth, titleHeight - linePadding * 2);
                lineParams.weight = 0;
                root.addView(viewLine, lineParams);
            }
            if (enableTabClick) {
                vh.view_root.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDDFilterPopWindow != null) {
                            int index = 0;
                            if (v.getTag() != null) {
                                index = Integer.parseInt(v.getTag().toString());
                            }
                            // The vertical offset is the negated bar height including its margins:
                            // height 120 with top and bottom margins of 10 gives -140.
                            mDDFilterPopWindow.show(DDFilterMenuView.this, -titleHeight - marginTop - marginBottom, index, getWidth());
                        } else {
                            int index = 0;
                            if (v.getTag() != null) {
                                index = Integer.parseInt(v.getTag().toString());
                            }

                            // With no listener, the tab highlights itself; a listener takes over
                            // and receives only the index.
                            if (mOnFilterMenuClick == null) {
                                setCurrent(index);
                            } else {
                                mOnFilterMenuClick.onFilterMenuClick(index);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the panel the same way a tab tap does; it does nothing when the view was built without
     * a panel.
     */
    public void openPanel(int index) {
        if (mDDFilterPopWindow != null) {
            mDDFilterPopWindow.show(DDFilterMenuView.this, -titleHeight - marginTop - marginBottom, index, getWidth());
        }
    }

    /**
     * An index at or past the tab count skips the recoloring, yet still updates current; a
     * negative index matches no tab, so every tab is reset to normal.
     */
    public void setCurrent(int index) {

        if (vhs != null && vhs.size() > index) {
            for (int i = 0; i < vhs.size(); i++) {
                ViewHolder vh = vhs.get(i);
                if (i == index) {
                    vh.tv_title.setTextColor(textCurColor);
                    vh.tv_sign.setTextColor(textCurColor);
                    vh.tv_sign.setText(SELECT_ED_SINGLE);
                } else {
                    vh.tv_title.setTextColor(textNorColor);
                    vh.tv_sign.setTextColor(textNorColor);
                    vh.tv_sign.setText(UNSELECT_SINGLE);
                }
            }
        }

        // The listener fires only when the index changes, so selecting the same tab again stays
        // silent.
        if (current != index) {
            current = index;
            if (mOnFilterOptionOpen != null) {
                mOnFilterOptionOpen.onFilterOptionOpen(index);
            }
        }
    }


    class ViewHolder {
        TextView tv_title, tv_sign;
        View view_root;

        /**
         * The layout is inflated without a parent, so the layout params set in initView take
         * effect when the view is added to root.
         */
        @SuppressLint("InflateParams")
        public ViewHolder() {
            super();
            View mView = LayoutInflater.from(mContext).inflate(R.layout.view_filter_menu_title,
                    null);
            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            tv_sign = (TextView) mView.findViewById(R.id.tv_sign);
            view_root = mView;
        }
    }

    public void setOnFilterMenuClick(OnFilterMenuClick listener) {
        mOnFilterMenuClick = listener;
    }

    public interface OnFilterMenuClick {
        public void onFilterMenuClick(int index);
    }

    public void setOnFilterOptionOpen(OnFilterOptionOpen listener) {
        mOnFilterOptionOpen = listener;
    }

    public interface OnFilterOptionOpen {
        public void onFilterOptionOpen(int index);
    }
}
