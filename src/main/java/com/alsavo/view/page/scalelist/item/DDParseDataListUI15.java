/*
 * Turns a JSON array response into one component bean per array element for a list with a single
 * row type, and builds the ItemView15 that shows each row. Each bean carries the parser's style
 * config and wraps its JSON object in a content bean.
 */
package com.alsavo.view.page.scalelist.item;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DDParseDataListUI15 extends DDBaseParser {

    public DDParseDataListUI15(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    protected int _getViewTypeCount() {
        // There is one row type, so every position maps to type 0.
        return 1;
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    protected Object _parseData(JSONArray responseJSONArray, boolean isRefresh) {
        // A null or empty array yields null, not an empty list.
        if (responseJSONArray != null && responseJSONArray.length() > 0) {

            try {
                List list = new ArrayList();
                for (int i = 0; i < responseJSONArray.length(); i++) {
                    // Every bean shares the same viewConfig instance.
                    DDComponentBean component = new DDComponentBean(viewConfig);
                    DDContentBean content = new DDContentBean(
                            responseJSONArray.getJSONObject(i));
                    component.item = content;
                    list.add(component);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object _getItemView(DDViewContext mContext, DDViewGroup mParent,
                               int position, Object data) {
        // viewConfig must be a DDStyleConfigListUI15 here or the cast throws; a null config gives
        // no view.
        if(viewConfig != null){
            return new ItemView15(mContext, mParent, (DDStyleConfigListUI15) viewConfig);
        }
        return null;
    }

}
