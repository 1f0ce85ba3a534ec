/*
 * Turns a JSON array of content objects into one DDComponentBean whose cmpItems hold a child bean
 * for each element, and builds item views from the shared view config. It reports a single view
 * type. It reports a header only when the config is a DDCmpEnhanceSlideStyle whose header is
 * visible and has a widget.
 */
package com.alsavo.app.view.cmp.enslide.parse;

import com.alsavo.app.view.cmp.enslide.style.DDCmpEnhanceSlideStyle;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;

/**
 * 新的图片 Enhance Slide 数据解析
 */

public class DDParseDataEnhanceSlide extends DDBaseParser {

    public DDParseDataEnhanceSlide(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object viewbean) {
        // Returns null when no config is set; position and viewbean are ignored, so every position
        // gets a view built from the same config.
        return viewConfig != null ? DDViewController.getView(context, parent, viewConfig) : null;
    }

    @Override
    protected Object _parseData(JSONArray jsonArray, boolean isHideCell) {
        // Null or empty input yields null rather than an empty list bean.
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                // The outer bean is the one item of the list: the slider shows its cmpItems.
                DDComponentBean listComponentBean = new DDComponentBean(viewConfig);

                // Each child keeps its array index as position; three objects give cmpItems with
                // positions 0, 1, 2 in array order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    DDComponentBean component = new DDComponentBean(viewConfig);
                    DDContentBean contentBean = new DDContentBean(jsonArray.getJSONObject(i));
                    component.position = i;
                    component.item = contentBean;
                    listComponentBean.cmpItems.add(component);
                }
                return listComponentBean;
            } catch (Exception e) {
                DDLog.e("---------------导播切换 _parseData Error:" + e);
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected int _getViewTypeCount() {
        return 1;
    }

    @Override
    protected int _getViewType(int viewPosition) {
        return 0;
    }

    @Override
    protected boolean hasHeaderView() {
        try {
            if (viewConfig != null) {
                // The cast throws if the config is another style; the catch sends that case to the
                // base class result.
                DDCmpEnhanceSlideStyle config = (DDCmpEnhanceSlideStyle) viewConfig;
                return config.headerIsVisiable && config.headerWidget != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.hasHeaderView();
    }
}
