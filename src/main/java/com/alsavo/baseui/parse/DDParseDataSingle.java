/*
 * Generic parser for single- and double-column card lists that handles both a JSON array and a
 * JSON object. An array becomes a list of beans, one per element in order, with its index as
 * position. An object contributes one bean built from the nested object under the config's binding
 * key. Item views come from DDViewController for the config, every position uses view type 0, and
 * the header follows headerIsVisiable.
 */
package com.alsavo.baseui.parse;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用列表解析数据使用(单双列卡片)
 */
public class DDParseDataSingle extends DDBaseParser {

    public DDParseDataSingle(DDViewConfig config) {
        super(config);
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return viewConfig != null ? DDViewController.getView(context, parent, viewConfig) : null;
    }

    @Override
    protected Object _parseData(JSONArray obj, boolean isRefresh) {
        if (obj != null && obj.length() > 0) {
            try {
                DDComponentBean listComponentBean = new DDComponentBean();
                for (int i = 0, l = obj.length(); i < l; i++) {
                    DDComponentBean componentBean = new DDComponentBean(viewConfig);

                    DDContentBean contentBean = new DDContentBean(obj.getJSONObject(i));
                    componentBean.position = i;
                    componentBean.item = contentBean;
                    listComponentBean.cmpItems.add(componentBean);
                }
                // Only the cmpItems list is returned; any exception while reading elements is
                // logged through DDLog, and the result becomes null rather than a partial list.
                return listComponentBean.cmpItems;
            } catch (Exception e) {
                DDLog.e("SingleCard _parseData Error:" + e);
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected Object _parseData(JSONObject obj, boolean isRefresh) {
        // viewConfig is used before any check, so this form needs a config. For {"card": {...}}
        // with binding key card, the inner object becomes the bean's item; an empty key, a null
        // obj or a missing field gives null.
        String key = viewConfig.getBindingKey();
        if (!TextUtils.isEmpty(key) && obj != null && obj.has(key)) {
            try {
                JSONObject object = obj.getJSONObject(key);
                if (object != null) {
                    DDComponentBean bean = new DDComponentBean(viewConfig);
                    DDContentBean contentBean = new DDContentBean(object);
                    bean.item = contentBean;
                    return bean;
                }
            } catch (JSONException e) {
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
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    protected boolean hasHeaderView() {
        try {
            if (viewConfig != null) {
                return ((DDComponentStyle) viewConfig).headerIsVisiable;
            } else {
                return super.hasHeaderView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.hasHeaderView();
    }

}
