/*
 * Turns each JSON item into a DDComponentBean whose item is a DDContentBean, and supplies a
 * DDComponentAudioNew to display it. There is only one view type, so every position maps to type
 * 0.
 */
package com.alsavo.audiodetail.component;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataAudio extends DDBaseParser {
    public DDParseDataAudio(DDComponentStyleAudio viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _parseData(JSONObject obj, boolean isRefresh) {
        DDComponentBean bean = new DDComponentBean(viewConfig);
        bean.item = new DDContentBean(obj);
        return bean;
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
    public Object _getItemView(DDViewContext context, DDViewGroup parent,int position, Object obj) {
        // A new view component is created on each call; position and obj are not used here.
        return new DDComponentAudioNew(context, parent, viewConfig);
    }

}
