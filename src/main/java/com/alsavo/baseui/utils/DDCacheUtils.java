/*
 * Keeps one row per URL in the cache table by scanning every row: the lookup returns the last
 * match, and a save deletes all matches before inserting.
 */
package com.alsavo.baseui.utils;

import android.text.TextUtils;

import com.alsavo.base.db.DDSqlite;
import com.alsavo.commons.dbbean.DDCacheBean;

import java.util.List;

/**
 * 数据缓存表的读写：每个地址只保留最新的一条。
 */
public class DDCacheUtils {

    /**
     * 该地址缓存的数据，没有时为 null
     */
    public static DDCacheBean readCache(DDSqlite db, String url) {
        if (db == null || TextUtils.isEmpty(url)) {
            return null;
        }
        DDCacheBean found = null;
        List<DDCacheBean> all = db.findAll(DDCacheBean.class);
        // Every row is loaded and scanned; if several share the URL, the last one in findAll order
        // wins.
        for (DDCacheBean bean : all) {
            if (url.equals(bean.getUrl())) {
                found = bean;
            }
        }
        return found;
    }

    /**
     * 保存，替换同一地址的旧数据
     */
    public static void saveCache(DDSqlite db, DDCacheBean cacheBean) {
        if (db == null || cacheBean == null || TextUtils.isEmpty(cacheBean.getUrl())) {
            return;
        }
        List<DDCacheBean> all = db.findAll(DDCacheBean.class);
        // Example: rows with ids 3 and 7 both have this URL, so both are deleted by _id and the
        // new bean is then saved as the only row.
        for (DDCacheBean bean : all) {
            if (cacheBean.getUrl().equals(bean.getUrl())) {
                db.deleteByWhere(DDCacheBean.class, "_id=" + bean.get_id());
            }
        }
        db.save(cacheBean);
    }
}
