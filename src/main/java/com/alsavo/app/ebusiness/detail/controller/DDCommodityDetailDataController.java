/*
 * Loads one product for the detail page through the contents service and keeps the parsed bean for
 * other controllers. loadComponentData turns the config id and the parameter map into a
 * one-component request, and the product is then looked up in the response under that same id. On
 * success the bean is stored before the callback runs, so getDDCommodityBean already returns it
 * inside onDDCommodityBean. On error the previous bean is left as it was.
 */
package com.alsavo.app.ebusiness.detail.controller;

import com.alsavo.app.ebusiness.callback.OnLoadDataCallback;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v2.bean.DDParams;
import com.alsavo.commons.v2.config.DDComponentConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 商品详情数据：按详情容器组件取一个商品(条件为参数中的键值，如 id)，解析成 DDCommodityBean 并保留
 */
public class DDCommodityDetailDataController {
    /**
     * Null until the first successful load; the action controller reads it when building buy and
     * cart requests.
     */
    private DDCommodityBean mCommodityBean;

    public DDCommodityBean getDDCommodityBean() {
        return mCommodityBean;
    }

    public void loadComponentData(final DDComponentConfig config, DDParams params, final OnLoadDataCallback callback) {
        JSONArray components = new JSONArray();
        try {
            JSONObject component = new JSONObject();
            component.put("id", config.id);
            JSONArray conditions = new JSONArray();
            if (params != null && params.getParams() != null) {
                // Each parameter becomes an equality condition; for example {id: "42"} gives
                // [{"key":"id","operator":"=","value":"42"}]. Null params send an empty conditions
                // array.
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    JSONObject condition = new JSONObject();
                    condition.put("key", entry.getKey());
                    condition.put("operator", "=");
                    condition.put("value", entry.getValue());
                    conditions.put(condition);
                }
            }
            component.put("conditions", conditions);
            components.put(component);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DDContentsRest.getComponents(components, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The response maps component ids to their data, so a null result or a missing key
                // is reported as an error with code -1.
                JSONObject item = result == null ? null : result.optJSONObject(config.id);
                if (item == null) {
                    if (callback != null) {
                        callback.onError(new NetCode(-1, "获取不到商品信息"));
                    }
                    return;
                }
                mCommodityBean = DDJsonUtils.parseBean(item.toString(), DDCommodityBean.class);
                if (callback != null) {
                    callback.onDDCommodityBean(mCommodityBean);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }
}
