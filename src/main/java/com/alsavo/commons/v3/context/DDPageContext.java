/*
 * Resolves template keys for a page by their prefix. user., system. and app. keys go to the static
 * context classes after underscore-to-camel conversion, and location. keys go to the location
 * context unconverted. page. keys come from a per-page parameter map, while data. and unprefixed
 * keys come from content beans. The page owns one DDContentContext and forwards the content
 * setters and getters to it, so content set here is what getValue later reads.
 */
package com.alsavo.commons.v3.context;

import android.text.TextUtils;

import com.alsavo.commons.v2.bean.DDContentBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DDPageContext implements Serializable {
    protected static final String PREFIX_PAGE = "page.";
    /*******user******/
    private static final String PREFIX_USER = "user.";
    /*******system******/
    private static final String PREFIX_SYSTEM = "system.";
    /*******app******/
    private static final String PREFIX_APP = "app.";
    /*******location******/
    private static final String PREFIX_LOCATION = "location.";
    /*******data******/
    private static final String PREFIX_DATA = "data.";
    /*******node******/
    private static final String PREFIX_NODE = "node.";

    private DDContentContext mContentContext;
    /**
     * Keys are stored with their page. prefix included, because getValue looks them up by the full
     * key.
     */
    private Map<String, String> mPageParamsMap = new HashMap<>();

    public DDPageContext() {
        this.mContentContext = new DDContentContext();
    }

    /**
     * A non-null mContentBean overrides the page's own content only for unprefixed keys; data.
     * keys always read the page's content context.
     */
    public String getValue(String key, DDContentBean mContentBean) {
        if (!TextUtils.isEmpty(key)) {
            // Prefixes are tested in this order and the first match wins. A page. key that is
            // missing from the map leaves the chain and returns "".
            if (key.startsWith(PREFIX_USER)) {//user
                // Example: user.nick_name becomes nickName before DDUserContext.get turns it into
                // a method name.
                return DDUserContext.get(underline2Camel(key.substring(PREFIX_USER.length())));
            } else if (key.startsWith(PREFIX_SYSTEM)) {//system
                return DDSystemContext.get(underline2Camel(key.substring(PREFIX_SYSTEM.length())));
            } else if (key.startsWith(PREFIX_APP)) {//app
                return DDAppContext.get(underline2Camel(key.substring(PREFIX_APP.length())));
            } else if (key.startsWith(PREFIX_PAGE)) {//page
                // containsKey separates a missing key from one stored with a null value: a stored
                // null is returned as null, not "".
                if (mPageParamsMap != null && !TextUtils.isEmpty(key) && mPageParamsMap.containsKey(key)) {
                    return mPageParamsMap.get(key);
                }
            } else if (key.startsWith(PREFIX_LOCATION)) {//location
                // Location keys skip underline2Camel, so location.longitude reaches
                // DDLocationContext.get as longitude.
                return DDLocationContext.get(key.substring(PREFIX_LOCATION.length()));
            } else if (key.startsWith(PREFIX_DATA)) {
                String s = key.substring(PREFIX_DATA.length());
                return mContentContext.getValue(s);
            } else if (key.startsWith(PREFIX_NODE)) {
                // node. keys resolve to their own suffix with no lookup, so node.title returns
                // title.
                return key.substring(PREFIX_NODE.length());
            } else if (mContentBean != null) {//内容数据
                return mContentBean.getValue(key);
            } else {
                return mContentContext.getValue(key);
            }
        }
        return "";
    }

    /**
     * 过时 请使用 setParam
     */
    @Deprecated
    public void setParams(JSONObject params) {
        // Only keys starting with page. are copied and other keys are ignored; an entry already
        // stored under the same key is replaced.
        if (params != null) {
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                if (!TextUtils.isEmpty(key)){
                    if (key.startsWith(PREFIX_PAGE)){
                        try {
                            mPageParamsMap.put(key, params.getString(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void setParam(String key,String value){
        if (!TextUtils.isEmpty(key)){
            // Unlike setParams, this does not check for the page. prefix, so a key stored without
            // it can never be read back through getValue.
            mPageParamsMap.put(key, value) ;
        }
    }

    public void setContentBean(DDContentBean mContentBean,boolean isNetWork) {
        mContentContext.setContentBean(mContentBean, isNetWork);
    }

    public void setContentStatic(boolean isStatic){
        mContentContext.setContentStatic(isStatic);
    }

    public boolean isContentStatic(){
        return mContentContext.isContentStatic();
    }

    public Object getmCurrentCmpAllData() {
        return mContentContext.getmCurrentCmpAllData();
    }

    public void setmCurrentCmpAllData(Object mCurrentCmpAllData) {
        this.mContentContext.setmCurrentCmpAllData(mCurrentCmpAllData);
    }

    public void setContentId(String id) {
        mContentContext.setContentId(id);
    }

    public String getContentId() {
        return mContentContext.getContentId();
    }

    public DDContentBean getContentBean() {
        return mContentContext.getContentBean();
    }

    public Map<String, String> getPageParams() {
        // Returns the live map, so changes the caller makes affect later getValue lookups.
        return mPageParamsMap;
    }

    /**
     * 下横线转驼峰
     */
    public static String underline2Camel(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Each match is a run of ASCII letters and digits plus at most one trailing underscore;
        // any other characters are dropped from the output.
        Pattern pattern = Pattern.compile("([A-Za-z\\d]+)(_)?");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String word = matcher.group();
            // A run that starts at index 0 keeps its first character as is; every other run has
            // its first character upper-cased.
            sb.append(matcher.start() == 0 ? word.charAt(0) : Character.toUpperCase(word.charAt(0)));
            int index = word.lastIndexOf('_');
            // A run ending in an underscore keeps the rest of its letters unchanged, while a run
            // without one is lower-cased after its first character. Example: USER_ID gives U +
            // SER, then I + d, which is USERId.
            if (index > 0) {
                sb.append(word.substring(1, index));
            } else {
                sb.append(word.substring(1).toLowerCase());
            }
        }
        return sb.toString();
    }
}
