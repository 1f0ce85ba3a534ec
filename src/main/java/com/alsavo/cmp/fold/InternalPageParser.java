/*
 * Parses the fold component's sub components, rebuilding all data on each call. It clears the
 * previous lists, then, for each config that is not excluded and has a parser, reads the string
 * stored under the config id. That string goes to the parser as a JSON object or a JSON array, and
 * the organized result is appended in config order. Object mode is switched on through
 * markRetrieveJsonObj.
 */
package com.alsavo.cmp.fold;

import android.text.TextUtils;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InternalPageParser extends DDPageCmpsParser {
    /**
     * 如果为true,会自动将相应参数解析成jsonobj类型来解析.
     */
    private boolean retrieveJsonObj = false;

    InternalPageParser(DDViewContext viewContext, DDViewConfigList cmpStyle) {
        super(viewContext, cmpStyle);
    }

    @Override
    public synchronized void parse(JSONObject jsonObj, boolean isLoadMore) {
        // Clearing first makes each call replace the data rather than add to it; isLoadMore is
        // only passed on to the parsers.
        dataList.clear();
        dataIndexStart.clear();
        dataCount.clear();
        if (configList == null || configList.isEmpty()) {
            return;
        }
        int i = 0;
        for (; i < configList.size(); i++) {
            DDViewConfig DDViewConfig = configList.get(i);
            if (excludeConfig != null && excludeConfig.contains(DDViewConfig.id)) {
                // 排除的不进入数据填充
                continue;
            }
            DDBaseParser DDBaseParser = getViewParse(DDViewConfig);
            if (DDBaseParser != null) {
                Object datas;
                // 没有数据时按空数据处理
                String cmpJsonArr = jsonObj != null ? jsonObj.optString(DDViewConfig.id) : null;
                if (retrieveJsonObj) {
                    JSONObject subData = DDJsonUtils.EMPTY_JSONOBJECT;
                    if (!TextUtils.isEmpty(cmpJsonArr)) {
                        try {
                            subData = new JSONObject(cmpJsonArr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    DDBaseParser.parseData(subData, isLoadMore);
                    datas = DDBaseParser.organizeDataStructure();
                } else {
                    JSONArray arr = DDJsonUtils.EMPTY_JSONARRAY;
                    if (!TextUtils.isEmpty(cmpJsonArr)) {
                        try {
                            arr = new JSONArray(cmpJsonArr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    DDBaseParser.parseData(arr, isLoadMore);
                    datas = DDBaseParser.organizeDataStructure();
                }
                // Appended once for each parsed config, so the child order follows the config
                // list.
                appendData(datas, DDViewConfig);

            }
        }
    }

    void markRetrieveJsonObj() {
        retrieveJsonObj = true;
    }
}
