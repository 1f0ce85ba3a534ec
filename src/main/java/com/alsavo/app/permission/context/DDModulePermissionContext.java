/*
 * On module init, fetches the ids of protected resources and caches them as JSON text in the
 * settings preferences, where DDPermissionUriContext reads them back. The request runs only when
 * the current-package process check passes and an app config with an api entry exists. The
 * response arrives asynchronously through the callback.
 */
package com.alsavo.app.permission.context;

import android.content.Context;
import android.util.Log;

import com.alsavo.app.permission.rest.DDPermissionRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.module.sdk.base.DDModuleContext;
import com.alsavo.module.sdk.context.DDContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDModulePermissionContext extends DDModuleContext {

    @Override
    public void init(DDContext mContext) {
        syncPermissionResource(mContext.getContext());
    }

    /**
     * 获取该应用下需要验证权限的资源
     */
    private void syncPermissionResource(Context mContext) {
        if (!isCurPackageProcess(mContext)) {
            return;
        }
        // Returning here leaves any list cached earlier untouched.
        if (DDConfig.appConfig == null || DDConfig.appConfig.api == null) {
            return;
        }
        DDPermissionRest.getProtectedResources(new ObjectRCB<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e("syncPermissionResource", "onSuccess:" + result);
                // A null response or one without res_ids clears the cache, so the checks that read
                // it treat no resource as protected.
                if (result != null && result.has("res_ids")) {
                    try {
                        JSONArray jsonArray = result.getJSONArray("res_ids");
                        // Stored as JSON array text such as ["a","b"], which DDJsonUtils.parseList
                        // turns back into a list.
                        DDSettingSharePreference.getSp().setPermissionRes(jsonArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DDSettingSharePreference.getSp().setPermissionRes(null);
                }
            }

            @Override
            public void onError(NetCode code) {
                // A failed request keeps the previously cached list.
                Log.e("syncPermissionResource", "onError:" + code.msg);
            }
        });
    }

}
