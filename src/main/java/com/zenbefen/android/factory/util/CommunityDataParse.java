/*
 * Turns response text into beans through Gson. The private helpers list and object catch every
 * exception, print it and return an empty list or null, so no public method throws a parse error.
 * Some public methods share a parser because their responses have the same shape.
 */
package com.zenbefen.android.factory.util;

import com.alsavo.base.utils.DDJsonUtils;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityLifeBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区接口响应(JSON文本)到数据对象；空文本或解析不了时列表为空、对象为null
 */
public class CommunityDataParse {

    /** 版块分类 [{id, title}] */
    public static List<CommunityColumnBean> getBBSTabBeanList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose.
        return list(json, new TypeToken<ArrayList<CommunityColumnBean>>() {
        }.getType());
    }

    /** 发帖时可选的版块 [{id, title}] */
    public static List<CommunityColumnBean> getColumnData(String json) {
        // The response has the same shape as the category list, so this reuses that parser.
        return getBBSTabBeanList(json);
    }

    /** 版块列表 */
    public static ArrayList<CommunityBBSBean> getBBSBeanList(String json) {
        return list(json, new TypeToken<ArrayList<CommunityBBSBean>>() {
        }.getType());
    }

    /** 一个版块的头部信息 */
    public static CommunityBBSBean getModuleHeader(String json) {
        return object(json, CommunityBBSBean.class);
    }

    /** 版块中的帖子 */
    public static ArrayList<CommunityDataBean> getModuleListData(String json) {
        return list(json, new TypeToken<ArrayList<CommunityDataBean>>() {
        }.getType());
    }

    /** 通知列表，每条通知带所涉及的帖子 */
    public static List<CommunityDataBean> getMSGDetailData(String json) {
        // Each notification is parsed as a post record, and any field absent from the JSON stays
        // null.
        return getModuleListData(json);
    }

    public static CommunityLifeBean getCommunityLifeList(String json) {
        try {
            // JSON errors and Gson errors inside parse both land here and give null, while the
            // list methods give an empty list instead.
            return CommunityLifeBean.parse(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 我的社区资料 */
    public static CommunityPeopleBean getMineBean(String json) {
        return object(json, CommunityPeopleBean.class);
    }

    /** 关注、粉丝、点赞的人 */
    public static ArrayList<CommunityPeopleBean> getFansList(String json) {
        return list(json, new TypeToken<ArrayList<CommunityPeopleBean>>() {
        }.getType());
    }

    private static <T> T object(String json, Class<T> clazz) {
        try {
            return DDJsonUtils.getGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> ArrayList<T> list(String json, Type type) {
        try {
            // The caller's Type decides the element class, so it must be an ArrayList type that
            // matches T.
            ArrayList<T> list = DDJsonUtils.getGson().fromJson(json, type);
            // Gson returns null for empty text; an empty list is returned instead.
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }
}
