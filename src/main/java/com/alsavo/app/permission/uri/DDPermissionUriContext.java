/*
 * Answers permission questions keyed by the resId and recordId entries of a params map.
 * isProtected only looks up the protected-id list that DDModulePermissionContext caches.
 * checkPermission, checkOpenUriPermission and checkPermissions ask the server and report through
 * the callback after the method has returned. For checkPermission and checkPermissions the boolean
 * result says whether a request was sent, so a false return means the callback will not be called.
 */
package com.alsavo.app.permission.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.app.permission.bean.DDPermissionGroupBean;
import com.alsavo.app.permission.rest.DDPermissionRest;
import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDPermissionUriContext implements DDUriContext {
    @Override
    public Object openUri(DDContext ddContext, Uri uri, DDUriCallback ddUriCallback, Object o) {
        // Returns null for every uri; this context offers only the checks below.
        return null;
    }


    /**
     * 判断是否是受保护的资源,不需要联网
     */
    public boolean isProtected(DDContext ddContext, Map<String, Object> params, DDUriCallback callback, Object o) {
        String back = DDSettingSharePreference.getSp().getPermissionRes();
        // A missing resId gives null and so false; a value of another type throws
        // ClassCastException.
        String resId = (String) params.get("resId");
        boolean result = false;
        if (!TextUtils.isEmpty(resId) && !TextUtils.isEmpty(back)) {
            // For a cached ["a","b"] and resId "b" the result is true; a null list leaves it
            // false.
            List<String> list = DDJsonUtils.parseList(back, String.class);
            if (list != null) {
                result = list.contains(resId);
            }
        }
        return result;
    }

    /**
     * 判断用户是否有该资源的权限,需要联网
     */
    public boolean checkPermission(DDContext mContext, Map<String, Object> params, DDUriCallback callback, Object objects) {
        String resId = (String) params.get("resId");
        final String recordId = (String) params.get("recordId");      //记录id
        if (!TextUtils.isEmpty(resId)) {
            String back = DDSettingSharePreference.getSp().getPermissionRes();
            List<String> list = TextUtils.isEmpty(back) ? null : DDJsonUtils.parseList(back, String.class);
            // Resources missing from the cached list are answered false without a request, as is
            // an empty or absent cache.
            if (list == null || !list.contains(resId)) {
                return false;
            }
            DDPermissionRest.getUserPermissions(resId, recordId, new ObjectRCB<JSONObject>() {
                @Override
                public void onSuccess(JSONObject bean) {
                    if (callback != null) {
                        // The raw response object is passed on unchanged, so the caller interprets
                        // it.
                        callback.success(bean);
                    }
                }

                @Override
                public void onError(NetCode code) {
                    if (callback != null) {
                        // The NetCode is dropped; every network failure gives the same error
                        // message.
                        callback.error(new DDException("权限验证出错了"));
                    }
                }
            });
            // true here only means a request is in flight; the verdict comes through the callback.
            return true;
        }
        return false;
    }

    /**
     * 判断用户是否有打开指定url的权限,需要联网
     */
    public boolean checkOpenUriPermission(DDContext mContext, Map<String, Object> params, final DDUriCallback callback, Object objects) {
        String resId = (String) params.get("resId");
        final String recordId = (String) params.get("recordId");      //记录id
        // Unlike checkPermission, the cached list is not consulted; an empty resId sends nothing
        // and never calls back.
        if (!TextUtils.isEmpty(resId)) {
            DDPermissionRest.getUserPermissions(resId, recordId, new ObjectRCB<DDPermissionGroupBean>() {
                @Override
                public void onSuccess(DDPermissionGroupBean dataBean) {
                    // A null response calls neither success nor error.
                    if (dataBean != null) {
                        // No open_url gives success with an empty string; has_perm gives success
                        // with permission_data.url, which must then be present; otherwise an
                        // access error.
                        if (dataBean.open_url == null) {
                            if (callback != null) {
                                callback.success("");
                            }
                        } else if (dataBean.open_url.has_perm) {
                            String url = dataBean.open_url.permission_data.url;
                            if (callback != null) {
                                callback.success(url);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(new DDException("没有访问权限!"));
                            }
                        }
                    }
                }

                @Override
                public void onError(NetCode code) {
                    if (callback != null) {
                        callback.error(new DDException("没有访问权限!"));
                    }
                }
            });
        }
        // Always false, even when a request was sent, so callers learn the outcome only through
        // the callback.
        return false;
    }

    /**
     * 获取指定资源的用户权限信息,需要联网
     */
    public boolean checkPermissions(DDContext mContext, Map<String, Object> params, final DDUriCallback callback, Object objects) {
        // objects must be a JSONArray of objects each holding res_id, and only entries whose
        // res_id is in the cached list are sent. For example, [{"res_id":"a"},{"res_id":"x"}] with
        // a cached ["a","b"] sends {"resource_infos":[{"res_id":"a"}]}.
        String resStr = DDSettingSharePreference.getSp().getPermissionRes();
        if(!TextUtils.isEmpty(resStr)){
            List<String> permissionRes = DDJsonUtils.parseList(resStr,String.class);
            if(permissionRes != null && !permissionRes.isEmpty()){
                if(objects != null && objects instanceof JSONArray){
                    JSONArray resource_infos = new JSONArray();
                    final JSONArray array = (JSONArray) objects;
                    if(array.length() > 0){
                        for(int i = 0;i< array.length(); i++){
                            try {
                                // An element that is not an object or lacks res_id is logged and
                                // skipped.
                                JSONObject obj = array.getJSONObject(i);
                                String res_id = obj.getString("res_id");
                                if(permissionRes.contains(res_id)){
                                    resource_infos.put(obj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // If none of the entries is protected, no request is made and the method
                        // returns false.
                        if(resource_infos.length() > 0){
                            JSONObject param = new JSONObject();
                            try {
                                param.put("resource_infos",resource_infos);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DDPermissionRest.getUserPermissions(param, new ObjectRCB<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject obj) {
                                    // exclude lists the res_ids to hide. An id whose entry has no
                                    // view_res, or whose view_res reports isHideRes(), is added.
                                    // An id absent from the response, or any id when the response
                                    // is null, stays visible.
                                    List<String> exclude = new ArrayList<String>();
                                    if(obj != null){
                                        for(int i = 0; i < resource_infos.length(); i++){
                                            try {
                                                String res_id = resource_infos.getJSONObject(i).getString("res_id");
                                                if(obj.has(res_id)){
                                                    // Each response key is a res_id whose value is the
                                                    // JSON text of a DDPermissionGroupBean.
                                                    DDPermissionGroupBean bean = DDJsonUtils.parseBean(obj.getString(res_id),DDPermissionGroupBean.class);
                                                    if(bean.view_res == null || bean.view_res.isHideRes()){
                                                        exclude.add(res_id);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (callback != null) {
                                        callback.success(exclude);
                                    }
                                }

                                @Override
                                public void onError(NetCode code) {
                                    // On a failed request every sent id is excluded, and the list
                                    // still goes to success, not error.
                                    List<String> exclude = new ArrayList<String>();
                                    for(int i = 0; i < resource_infos.length(); i++){
                                        try {
                                            String res_id = resource_infos.getJSONObject(i).getString("res_id");
                                            exclude.add(res_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (callback != null) {
                                        callback.success(exclude);
                                    }
                                }
                            });
                            // true means the exclude list will reach the callback once the request
                            // completes.
                            return true;
                        }
                    }
                }
            }
        }
        // false covers an empty or unreadable cache, objects that are not a non-empty JSONArray,
        // and no protected entries; the callback is not called.
        return false;
    }
}
