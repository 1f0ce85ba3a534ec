/*
 * Keeps the content record a page shows in two slots, one for a locally supplied bean and one for
 * a bean from the network. Readers prefer the network bean when it is set. The id follows
 * whichever non-null bean or id was set last. setContentId can create a minimal bean that holds
 * only the id, so later reads have something to query.
 */
package com.alsavo.commons.v3.context;

import android.text.TextUtils;

import com.alsavo.commons.v2.bean.DDContentBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求 和 赋值 使用
 */
public class DDContentContext implements Serializable {
    /**
     * Local bean, read only while no network bean is set.
     */
    private DDContentBean mContentBean;
    private DDContentBean mNetWorkContentBean;
    private String id;
    private boolean isContentStatic = false;
    private Object mCurrentCmpAllData;

    /**
     * The id is overwritten only for a non-null bean, so passing null clears that slot but keeps
     * the previous id.
     */
    public void setContentBean(DDContentBean contentBean, boolean isNetWork) {
        if (isNetWork) {
            mNetWorkContentBean = contentBean;
            if (mNetWorkContentBean != null) {
                id = mNetWorkContentBean.getId();
            }
        } else {
            mContentBean = contentBean;
            if (mContentBean != null) {
                id = mContentBean.getId();
            }
        }
    }

    public Object getmCurrentCmpAllData() {
        return mCurrentCmpAllData;
    }

    public void setmCurrentCmpAllData(Object mCurrentCmpAllData) {
        this.mCurrentCmpAllData = mCurrentCmpAllData;
    }

    public DDContentBean getContentBean() {
        return mNetWorkContentBean != null ? mNetWorkContentBean : mContentBean;
    }

    public void setContentId(String id) {
        this.id = id;
        // A placeholder bean built from {"id": id} replaces the local bean only when the id is
        // non-empty and differs from the current bean's id. The id field above is updated in every
        // case, even to null or empty.
        if (!TextUtils.isEmpty(id) && (mContentBean == null || !TextUtils.equals(mContentBean.id, id))) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", id);
                mContentBean = new DDContentBean(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getContentId() {
        return id;
    }

    /**
     * With a network bean present, its value is returned even if empty, with no fallback to the
     * local bean. An empty key or no beans gives "".
     */
    public String getValue(String key) {
        if (!TextUtils.isEmpty(key)){
            if(mNetWorkContentBean != null){
                return mNetWorkContentBean.getValue(key);
            }else if(mContentBean != null){
                return mContentBean.getValue(key);
            }
        }
        return "";
    }

    public boolean isContentStatic() {
        return isContentStatic;
    }

    public void setContentStatic(boolean contentStatic) {
        isContentStatic = contentStatic;
    }
}
