/*
 * Parser for a staggered grid whose rows are ListUiItem3 views built from one
 * DDComponentItemStyle. getItemView replaces the base row mapping: header, top margin and bottom
 * margin rows are placed by position and given full-span StaggeredGridLayoutManager params so they
 * stretch across every column. Every other position is shifted back to a data index and passed to
 * _getItemView. _parseData builds one DDComponentBean per array element with its index and the
 * array length, and all rows report a single view type.
 */
package com.alsavo.listui.parse;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.templets.ListUiItem3;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * listUI3 UI 适合瀑布流布局
 */
public class DDNewParseDataListUI3 extends DDBaseParser {

    public DDNewParseDataListUI3(DDComponentItemStyle viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object getItemView(DDViewContext context, DDViewGroup parent, int position, int count, Object data) {
        // With a header, 0 is the header, 1 is the top margin row when the top margin is above 0,
        // and count - 1 is the bottom margin row when the bottom margin is above 0; without a
        // header the top margin row moves to 0.
        Object view = null;
        DDViewCmp itemView;
        if (hasHeaderView()) {
            if (position == 0) {
                itemView = (DDViewCmp) getItemheaderView(context, parent, position, data);
                // Full span keeps the header from taking only one column of the staggered grid.
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                itemView.getView().setLayoutParams(lp);
                view = itemView;
            } else if (hasTopMarginView() && position == 1) {
                itemView = (DDViewCmp) getItemMarginView(context, parent, viewConfig);
                view = itemView;
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                itemView.getView().setLayoutParams(lp);
            } else if (position == count - 1 && hasBottomMarginView()) {
                itemView = (DDViewCmp) getItemMarginView(context, parent, viewConfig);
                view = itemView;
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                itemView.getView().setLayoutParams(lp);
            } else {
                // Skips the header and, if present, the top margin row: with both, position 2
                // becomes data index 0 and position 5 becomes 3. The data argument is passed on
                // unchanged.
                view = _getItemView(context, parent, hasTopMarginView() ? position - 1 - 1 : position - 1, data);
            }
        } else {
            if (hasTopMarginView() && position == 0) {
                itemView = (DDViewCmp) getItemMarginView(context, parent, viewConfig);
                view = itemView;
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                itemView.getView().setLayoutParams(lp);
            } else if (position == count - 1 && hasBottomMarginView()) {
                itemView = (DDViewCmp) getItemMarginView(context, parent, viewConfig);
                view = itemView;
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                itemView.getView().setLayoutParams(lp);
            } else {
                // Without a header only the top margin row shifts positions: with it, position 3
                // maps to data index 2; without it, positions map one to one.
                view = _getItemView(context, parent, hasTopMarginView() ? position - 1 : position, data);
            }
        }
        return view;
    }

    @Override
    protected Object _parseData(JSONArray dataArr, boolean usePageCache) {

        if (dataArr != null && dataArr.length() > 0) {
            try {
                // Only cmpItems of this holder is returned. Any exception while reading an element
                // is logged and the whole page yields null.
                DDComponentBean listComponentBean = new DDComponentBean();
                int resultArrLength = dataArr.length();
                for (int i = 0; i < resultArrLength; i++) {
                    DDComponentBean bean = new DDComponentBean(viewConfig);
                    JSONObject singleObject = dataArr.getJSONObject(i);
                    DDContentBean item = new DDContentBean(singleObject);
                    bean.position = i;
                    bean.count = dataArr.length();
                    // 单个对象
                    bean.item = item;
                    listComponentBean.cmpItems.add(bean);
                }
                return listComponentBean.cmpItems;
            } catch (Exception e) {
                DDLog.e("SingleCard _parseData Error:" + e);
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        Object uiItem = null;
        if (viewConfig != null) {
            // A new ListUiItem3 is made on every call from the shared style; position and data are
            // not used here.
            uiItem = new ListUiItem3(context, parent, (DDComponentItemStyle) viewConfig);
        }
        return uiItem;
    }

    @Override
    protected int _getViewTypeCount() {
        return 1;
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    protected boolean hasHeaderView() {
        if (viewConfig != null) {
            return ((DDComponentItemStyle) viewConfig).headerIsVisiable && ((DDComponentItemStyle) viewConfig).headerWidget != null;
        }
        return super.hasHeaderView();
    }

    @Override
    protected boolean hasNoDataLayout() {
        if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
            return ((DDComponentItemStyle) viewConfig).nodataLayoutVisible && ((DDComponentItemStyle) viewConfig).nodataLayout != null;
        }
        return super.hasNoDataLayout();
    }

    @Override
    protected DDViewConfig getNoDataLayoutConfig() {
        if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
            return ((DDComponentItemStyle) viewConfig).nodataLayout;
        }
        return super.getNoDataLayoutConfig();
    }

    @Override
    protected boolean hasTopMarginView() {
        // viewConfig is cast without a null check, so it must be a DDComponentItemStyle whenever
        // getItemView asks for margin rows.
        DDComponentItemStyle style = (DDComponentItemStyle) viewConfig;
        DDMargins itemMargin = style.getItemMargin();
        return itemMargin != null && itemMargin.getTop() > 0;
    }

    @Override
    protected boolean hasBottomMarginView() {
        DDComponentItemStyle style = (DDComponentItemStyle) viewConfig;
        DDMargins itemMargin = style.getItemMargin();
        return itemMargin != null && itemMargin.getBottom() > 0;
    }

    @Override
    protected boolean isViewNeedMarginData() {
        return true;
    }
}
