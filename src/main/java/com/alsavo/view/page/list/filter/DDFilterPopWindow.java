/*
 * Shows a full-width dropdown popup of a filter menu row, a panel for the chosen filter and a
 * half-transparent dark area below that dismisses the popup when tapped. show() sets the width,
 * anchors the popup and opens the panel for an index. openPanel() builds an editable price range
 * for filters of type "price" and an option list for all other filters. Confirming a choice writes
 * it into the shared DDFilterBean (currentIndex, or minPrices and maxPrices), reports the filter's
 * index to the OnFilterChangeListener and dismisses. setFilters() must run before a panel can
 * open, because openPanel() returns early while the list is null.
 */
package com.alsavo.view.page.list.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.Px;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.view.page.list.R;

import java.util.List;

public class DDFilterPopWindow extends PopupWindow implements DDFilterMenuView.OnFilterOptionOpen {

    /**
     * Upper limit for the option list panel: 300dp converted to pixels once, when the popup is
     * built. Longer lists scroll inside this height.
     */
    private final int LIST_PANEL_MAX_HEIGHT = DDScreenUtils.dpToPx(300);
    private Context mContext;
    private FrameLayout viewPanel;
    private DDFilterMenuView mFilterMenuView;
    /**
     * 外部黑色区域
     */
    private View view_outside;
    private LinearLayout view_top;
    private OnFilterChangeListener mOnFilterChangeListener;
    private LinearLayout.LayoutParams mPanelMarginLayoutParams;
    private FrameLayout root_view;
    /**
     * These style values are copied from the component config by initConfig() and read later when
     * a panel is built.
     */
    private int titleHeight, textNorColor, textCurColor, marginLeft, marginRight,
            marginTop, marginBottom;
    private int strokeWidth, cornerRadius, textSize;
    private DDColor strokeColor;
    private Drawable bgDrawable;
    private int itemHeight;
    private DDDivider divider;
    private DDColor panelStrokeColor;
    private int panelTextCurColor, panelTextNorColor, panelStrokeWidth;
    private int panelCornerRadius, panelTextSize;
    private Drawable bg;
    private int inputBoxBg, inputCornerRadius, buttonBg, buttonTextColor, btnCornerRadius;
    private int textHintColor;
    private List<DDFilterBean> filters;

    /**
     * Builds a vertical stack inside view_top: the menu row, the panel container, then the dim
     * area. The dim area comes last so it covers the space below the panel, and a tap there
     * dismisses the popup.
     */
    @SuppressWarnings("deprecation")
    public DDFilterPopWindow(Context context, DDComponentCfg componentCfg, DDFilterHelper filterHelper) {
        super(context);
        mContext = context;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setAnimationStyle(0);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // The popup has no background of its own. The dark tint comes only from view_outside.
        setBackgroundDrawable(null);
        root_view = new FrameLayout(context);
        view_outside = new View(mContext);
        view_outside.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Alpha 128 of 255 gives roughly half-transparent black.
        view_outside.setBackgroundColor(Color.argb(128, 0, 0, 0));
        view_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view_top = new LinearLayout(context);
        view_top.setOrientation(LinearLayout.VERTICAL);
        mFilterMenuView = new DDFilterMenuView(context, componentCfg, false, filterHelper, false);
        mFilterMenuView.setOnFilterOptionOpen(this);
        // The helper becomes the change listener, so it must implement OnFilterChangeListener.
        // Selections made in the popup reach it directly.
        setOnFilterChangeListener(filterHelper);// 赋值给自己的接口
        viewPanel = new FrameLayout(context);
        view_top.addView(mFilterMenuView);
        view_top.addView(viewPanel);
        view_top.addView(view_outside);
        root_view.addView(view_top, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This must run before any panel opens, because setListLayout() and setEditPriceLayout()
        // read itemHeight, divider, bg and the colours set here.
        initConfig(componentCfg);
        // A click delivered to the menu view itself closes the popup.
        mFilterMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root_view);
    }

    /**
     * Both background drawables are built once from the colour, stroke width and corner radius in
     * the config. bgDrawable uses the title-row values and bg uses the panel values.
     */
    private void initConfig(DDComponentCfg cmpCfg) {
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
        itemHeight = cmpCfg.filterPanel.itemHeight;
        divider = cmpCfg.filterPanel.divider;
        panelStrokeColor = cmpCfg.filterPanel.strokeColor;
        panelTextCurColor = cmpCfg.filterPanel.textCurColor.getColor();
        panelTextNorColor = cmpCfg.filterPanel.textNorColor.getColor();
        panelStrokeWidth = cmpCfg.filterPanel.strokeWidth;
        panelCornerRadius = cmpCfg.filterPanel.cornerRadius;
        panelTextSize = cmpCfg.filterPanel.textSize;
        bg = cmpCfg.filterPanel.bg.getDrawable(mContext, panelStrokeColor, panelStrokeWidth, panelCornerRadius);
        inputBoxBg = cmpCfg.filterPanel.inputBoxBg.getColor();
        inputCornerRadius = cmpCfg.filterPanel.inputCornerRadius;
        buttonBg = cmpCfg.filterPanel.buttonBg.getColor();
        buttonTextColor = cmpCfg.filterPanel.buttonTextColor.getColor();
        btnCornerRadius = cmpCfg.filterPanel.btnCornerRadius;
        textHintColor = cmpCfg.filterPanel.textHintColor.getColor();
    }

    /**
     * The same list reference is kept, not a copy. Later, indexOf() on this list turns a bean back
     * into the filter position that is reported to the listener.
     */
    public void setFilters(List<DDFilterBean> filters) {
        mFilterMenuView.setFilters(filters);
        this.filters = filters;
    }

    /**
     * The width is set before showAsDropDown() so the popup opens at filterViewWight pixels wide.
     * offset moves it vertically from the anchor, and then the panel for index is built.
     */
    public void show(View view, int offset, int index, int filterViewWight) {
        setWidth(filterViewWight);
        showAsDropDown(view, 0, offset);
        openPanel(index);
    }

    /**
     * 底部列表默认内边距
     */
    private LinearLayout.LayoutParams getPanelMarginLayoutParams(@Px int width, @Px int height) {
        if (mPanelMarginLayoutParams == null) {
            mPanelMarginLayoutParams = new LinearLayout.LayoutParams(width, height);
            mPanelMarginLayoutParams.leftMargin = marginLeft;
            mPanelMarginLayoutParams.rightMargin = marginRight;
        }
        mPanelMarginLayoutParams.width = width;
        mPanelMarginLayoutParams.height = height;
        return mPanelMarginLayoutParams;
    }

    /**
     * Called back by the menu row inside the popup when another tab is chosen, so the panel is
     * rebuilt for that filter.
     */
    @Override
    public void onFilterOptionOpen(int position) {
        openPanel(position);
    }

    /**
     * Out-of-range positions are ignored. With 3 filters, position 3 or -1 returns without
     * touching the panel or the current tab. A null bean at a valid position keeps the old panel
     * but still marks that tab current.
     */
    private void openPanel(int position) {
        if (filters == null || filters.size() <= position || position < 0)
            return;
        DDFilterBean filterBean = filters.get(position);
        if (filterBean != null) {
            // TextUtils.equals() accepts a null type, which falls through to the list layout.
            if (TextUtils.equals(filterBean.type, "price")) {// 是价格类型
                setEditPriceLayout(filterBean);// 价格的布局
            } else {
                setListLayout(filterBean);// 普通的布局
            }
        }
        mFilterMenuView.setCurrent(position);
    }

    /**
     * Replaces the panel content with a ListView sized to fit its rows, up to
     * LIST_PANEL_MAX_HEIGHT.
     */
    private void setListLayout(DDFilterBean filterBean) {
        int dividerHeight = (int) divider.height;
        int maxHeight = LIST_PANEL_MAX_HEIGHT; // 列表高度上限
        viewPanel.removeAllViews();
        int allItemHeight = 0;
        if (filterBean.options != null && !filterBean.options.isEmpty()) {
            // The height is rows plus the gaps between them. For example, 4 options at itemHeight
            // 120 with a divider of 2 give 4*120 + 3*2 = 486 pixels. With no options the height
            // stays 0.
            allItemHeight = filterBean.options.size() * itemHeight + (filterBean.options.size() - 1) * dividerHeight;
        }
        // The height is capped at the maximum, and the ListView scrolls through any rows beyond
        // it.
        if (allItemHeight >= maxHeight) {
            allItemHeight = maxHeight;
        }
        // 列表高度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, allItemHeight);
        ListView listView = new ListView(mContext);
        listView.setAdapter(new FilterAdapter(filterBean));
        // The divider drawable is inset by its left and right margins, so the line does not run
        // edge to edge.
        InsetDrawable insetDrawable = new InsetDrawable(divider.bg.getDrawable(mContext), divider.marginLeft, 0, divider.marginRight, 0);
        listView.setDivider(insetDrawable);
        listView.setDividerHeight((int) divider.height);
        viewPanel.addView(listView, params);
        // The container gets the same height as the list, so the panel ends exactly at the last
        // row or at the cap.
        viewPanel.setLayoutParams(getPanelMarginLayoutParams(LayoutParams.MATCH_PARENT, allItemHeight));
        viewPanel.setBackgroundDrawable(bg);
    }

    /**
     * Replaces the panel content with a fixed 65dp block that holds min and max price inputs and a
     * confirm button, styled from the panel config.
     */
    private void setEditPriceLayout(final DDFilterBean filterBean) {
        int editPanelHeight = DDScreenUtils.dpToPx(65);
        viewPanel.removeAllViews();
        // 列表高度
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, editPanelHeight);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_filter_menu_price, null);
        Button btn_OK = ((Button) view.findViewById(com.alsavo.baseui.R.id.btn_ok));
        final EditText et_min_prices = (EditText) view.findViewById(R.id.et_min_prices);
        final EditText et_max_prices = (EditText) view.findViewById(R.id.et_max_prices);
        View divider = view.findViewById(R.id.price_divider);
        // 设置确认按钮的属性
        GradientDrawable gradienDrawable = (GradientDrawable) btn_OK.getBackground();
        gradienDrawable.setColor(buttonBg);
        gradienDrawable.setCornerRadius(btnCornerRadius);
        btn_OK.setTextColor(buttonTextColor);
        btn_OK.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
        // 设置输入框背景
        GradientDrawable gradienMinPrice = (GradientDrawable) et_min_prices.getBackground();
        gradienMinPrice.setColor(inputBoxBg);
        gradienMinPrice.setCornerRadius(inputCornerRadius);
        gradienMinPrice.setStroke(panelStrokeWidth, panelStrokeColor.getColor());
        GradientDrawable gradienMaxPrice = (GradientDrawable) et_max_prices.getBackground();
        gradienMaxPrice.setColor(inputBoxBg);
        gradienMaxPrice.setCornerRadius(inputCornerRadius);
        gradienMaxPrice.setStroke(panelStrokeWidth, panelStrokeColor.getColor());

        // 设置中间线的颜色
        divider.setBackgroundColor(panelStrokeColor.getColor());
        // The tag carries the bean the inputs belong to.
        view.setTag(filterBean);
        viewPanel.addView(view, params);
        viewPanel.setLayoutParams(getPanelMarginLayoutParams(LayoutParams.MATCH_PARENT, editPanelHeight));
        viewPanel.setBackgroundDrawable(bg);
        // 设置输入框的属性
        et_min_prices.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
        et_max_prices.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
        et_min_prices.setHintTextColor(textHintColor);
        et_max_prices.setHintTextColor(textHintColor);
        et_min_prices.setTextColor(textNorColor);
        et_max_prices.setTextColor(textNorColor);


        // A range of 0 and 0 means no range is set, so the inputs keep their hints. With 0 and
        // 500, the fields show "0" and "500".
        if (filterBean.minPrices != 0 || filterBean.maxPrices != 0) {
            et_min_prices.setText(filterBean.minPrices + "");
            et_max_prices.setText(filterBean.maxPrices + "");
        }
        // When both fields are filled, the values are parsed. An unchanged range just closes the
        // popup. Otherwise the range is stored with the smaller value as minimum (entering 800 and
        // 200 stores 200 to 800), and the listener gets option position 0. When both fields are
        // empty, the range is cleared to 0 and 0. When only one field is filled, nothing happens
        // and the popup stays open.
        btn_OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String minPrices = et_min_prices.getText().toString().trim();
                String maxPrices = et_max_prices.getText().toString().trim();
                if (!TextUtils.isEmpty(minPrices) && !TextUtils.isEmpty(maxPrices)) {
                    int min = Integer.parseInt(minPrices);
                    int max = Integer.parseInt(maxPrices);
                    if (min == filterBean.minPrices && max == filterBean.maxPrices) {
                        dismiss();
                    } else {
                        if (min > max) {
                            filterBean.minPrices = max;
                            filterBean.maxPrices = min;
                        } else {
                            filterBean.minPrices = min;
                            filterBean.maxPrices = max;
                        }
                        // The filter position is found by looking the bean up in the list passed
                        // to setFilters(). If the bean is not in that list, -1 is reported.
                        int index = filters.indexOf(filterBean);
                        if (mOnFilterChangeListener != null) {
                            mOnFilterChangeListener.onFilterChange(index, 0);
                        }
                        dismiss();
                    }
                } else if (TextUtils.isEmpty(minPrices) && TextUtils.isEmpty(maxPrices)) {

                    int min = 0;
                    int max = 0;

                    if (min == filterBean.minPrices && max == filterBean.maxPrices) {
                        dismiss();
                    } else {
                        filterBean.minPrices = min;
                        filterBean.maxPrices = max;
                        int index = filters.indexOf(filterBean);
                        if (mOnFilterChangeListener != null) {
                            mOnFilterChangeListener.onFilterChange(index, 0);
                        }
                        dismiss();
                    }
                }
            }
        });
        // 消费面板内的点击，避免落到外部区域
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置选项点击监听
     */
    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.mOnFilterChangeListener = listener;
    }

    /**
     * 选项改变监听
     */
    public interface OnFilterChangeListener {
        /**
         * 选项改变
         *
         * @param filterPos 筛选器位置
         * @param optionPos 选项位置
         */
        void onFilterChange(int filterPos, int optionPos);
    }

    /**
     * Supplies one row per option of a single filter. The selected row comes from
     * filter.currentIndex, which a click updates.
     */
    class FilterAdapter extends BaseAdapter {

        private List<DDOptionsBean> options;
        private DDFilterBean filter;

        public FilterAdapter(DDFilterBean filter) {
            this.options = filter.options;
            this.filter = filter;
        }

        @Override
        public int getCount() {
            return options == null ? 0 : options.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself, not the option bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view tag. Each row is forced to
         * itemHeight so the real list height matches the height setListLayout() computed.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DDOptionsBean option = options.get(position);
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder(mContext);
                convertView = vh.v_root;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, itemHeight);
                convertView.setLayoutParams(params);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final int selectedPos = filter.currentIndex;
            final TextView textView = vh.tv_title;
            TextView tvChoose = vh.tv_choose;
            // INVISIBLE, not GONE, keeps the check mark's space, so titles line up across selected
            // and unselected rows. The mark's colour is only set while it is shown.
            if (position == selectedPos) {
                tvChoose.setVisibility(View.VISIBLE);
                textView.setTextColor(panelTextCurColor);
                tvChoose.setTextColor(panelTextCurColor);
            } else {
                textView.setTextColor(panelTextNorColor);
                tvChoose.setVisibility(View.INVISIBLE);
            }
            textView.setText(option.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    panelTextSize);
            tvChoose.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    panelTextSize);
            View v = vh.v_root;
            // 点击
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected option only closes the popup, with no change
                    // reported.
                    if (position == filter.currentIndex) {
                        dismiss();
                    } else {
                        filter.currentIndex = position;
                        int index = filters.indexOf(filter);
                        if (mOnFilterChangeListener != null) {
                            mOnFilterChangeListener.onFilterChange(index, position);
                        }
                        dismiss();
                    }
                }
            });
            return convertView;
        }

        /**
         * The row is inflated without a parent, so getView() supplies its AbsListView layout
         * params.
         */
        class ViewHolder {
            public TextView tv_title, tv_choose;
            public View v_root;

            public ViewHolder(Context mContext) {
                v_root = LayoutInflater.from(mContext).inflate(R.layout.view_filter_menu_list_item, null);
                tv_title = (TextView) v_root.findViewById(R.id.tv_title);
                tv_choose = (TextView) v_root.findViewById(R.id.tv_choose);
            }
        }
    }
}
