/*
 * Turns a JSON array into a list of piano-key component beans and renders each one as a
 * DDComponentPianokey. Each array element becomes one bean that records its index and the array
 * length, so a three-element array yields beans with positions 0, 1 and 2, each with count 3.
 * organizeDataStructure lets a data decorator replace the structure before falling back to the
 * base layout. The header shows only when it is enabled and a header widget exists.
 */
package com.alsavo.baseui.parse;

import com.alsavo.baseui.component.v2.DDComponentPianokey;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;

public class DDParseDataPianoKey extends DDBaseParser {

    public DDParseDataPianoKey(DDViewConfig config) {
        super(config);
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return new DDComponentPianokey(context, parent, viewConfig);
    }

    @Override
    public Object _parseData(JSONArray obj, boolean isRefresh) {
        if (obj != null && obj.length() > 0) {
            try {
                // totalBean only serves as a holder for its cmpItems list; the list, not the bean,
                // is returned.
                DDComponentBean totalBean = new DDComponentBean();
                for (int i = 0; i < obj.length(); i++) {
                    DDComponentBean componentBean = new DDComponentBean(viewConfig);

                    DDContentBean contentBean = new DDContentBean(obj.getJSONObject(i));
                    componentBean.position = i;
                    componentBean.count = obj.length();
                    componentBean.item = contentBean;
                    totalBean.cmpItems.add(componentBean);
                }
                return totalBean.cmpItems;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public Object organizeDataStructure() {
        Object obj = getCmpRealAllData();
        // 数据的装饰器
        Object decoratedData = getDecoratedData(this, obj);
        // A non-null decorated result is returned as it is; null defers to the base class's
        // structure.
        if (null != decoratedData) return decoratedData;

        return super.organizeDataStructure();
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
                return ((DDComponentStyle) viewConfig).headerIsVisiable && ((DDComponentStyle) viewConfig).headerWidget != null;
            } else {
                return super.hasHeaderView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.hasHeaderView();
    }

}
