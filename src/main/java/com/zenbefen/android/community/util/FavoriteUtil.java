/*
 * Reads and deletes FavorBean rows by loading every stored row and filtering in memory; ids are
 * matched with TextUtils.equals, so a null id matches only null.
 */
package com.zenbefen.android.community.util;

import android.text.TextUtils;

import com.alsavo.base.db.DDSqlite;
import com.zenbefen.android.community.bean.FavorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地收藏(FavorBean)：按模块列出、删除
 */
public class FavoriteUtil {

    /** 该模块的收藏，最新的在前 */
    public static List<FavorBean> getFavorListByModule(DDSqlite db, String moduleId) {
        List<FavorBean> result = new ArrayList<>();
        List<FavorBean> all = db.findAll(FavorBean.class);
        if (all != null) {
            // The reverse walk puts the rows that findAll returns last at the front of the result.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(all.get(i).module_id, moduleId)) {
                    result.add(all.get(i));
                }
            }
        }
        return result;
    }

    public static void removeFavor(DDSqlite db, String dataId, String moduleId) {
        List<FavorBean> all = db.findAll(FavorBean.class);
        if (all != null) {
            for (FavorBean bean : all) {
                if (TextUtils.equals(bean.data_id, dataId) && TextUtils.equals(bean.module_id, moduleId)) {
                    // Every matching row is deleted, so duplicate entries of the same favorite are
                    // all removed.
                    db.deleteByWhere(FavorBean.class, "_id=" + bean._id);
                }
            }
        }
    }
}
