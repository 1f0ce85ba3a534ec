/*
 * Gathers small helpers for views, sizes and the soft keyboard, plus a response cache in
 * community.db. save, find and delete work together: save looks up the row already cached for the
 * url with find, removes it with delete, then stores a fresh DBListBean or DBDetailBean. Each url
 * therefore keeps at most one row per bean class.
 */
package com.zenbefen.android.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsavo.base.db.DDSqlite;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.zenbefen.android.community.bean.DBDetailBean;
import com.zenbefen.android.community.bean.DBListBean;

import java.util.List;

/**
 * 社区的小工具：显隐、尺寸换算、软键盘、本地数据库和按请求地址缓存响应
 */
public class Util {

    /** 显隐只在变化时设置 */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isEmpty(String s) {
        // The literal text "null", in any letter case, also counts as empty.
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    /** dp → px */
    public static int toDip(int dp) {
        // toDip and dip2px give the same result.
        return DDScreenUtils.dpToPx(dp);
    }

    public static int dip2px(int dp) {
        return DDScreenUtils.dpToPx(dp);
    }

    /** 按 320 宽的设计稿换算成当前屏幕的像素 */
    public static int parseSize320(int size) {
        // Adding 0.5 before the cast rounds to the nearest pixel: on a 1080 px wide screen, 16
        // gives 16 × 1080 / 320 = 54.0, so 54.
        return (int) (size * DDScreenUtils.WIDTH / 320f + 0.5f);
    }

    public static Bitmap getBitMapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        // Focus is requested first, since the input method opens for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 社区的本地数据库 */
    public static DDSqlite getFinalDb(Context context) {
        return DDSqlite.create(context, "community.db");
    }

    /**
     * 把响应按请求地址缓存(同一地址只留最新一条)，保存时间为当前毫秒数
     */
    public static void save(DDSqlite db, Class<?> clazz, String data, String url) {
        Object old = find(db, clazz, url);
        if (old != null) {
            delete(db, old);
        }
        // Only these two classes are stored; for any other class nothing new is saved.
        if (clazz == DBListBean.class) {
            DBListBean bean = new DBListBean();
            bean.url = url;
            bean.data = data;
            // save_time is the current epoch milliseconds kept as text.
            bean.save_time = String.valueOf(System.currentTimeMillis());
            db.save(bean);
        } else if (clazz == DBDetailBean.class) {
            DBDetailBean bean = new DBDetailBean();
            bean.url = url;
            bean.data = data;
            bean.save_time = String.valueOf(System.currentTimeMillis());
            db.save(bean);
        }
    }

    /** 该地址缓存的响应，没有时为null */
    public static <T> T find(DDSqlite db, Class<T> clazz, String url) {
        // Scans every row of the class and returns the first whose url matches; objects of other
        // classes have no url and match only a null url.
        List<T> all = db.findAll(clazz);
        if (all != null) {
            for (T o : all) {
                String u = o instanceof DBListBean ? ((DBListBean) o).url
                        : o instanceof DBDetailBean ? ((DBDetailBean) o).url : null;
                if (TextUtils.equals(u, url)) {
                    return o;
                }
            }
        }
        return null;
    }

    private static void delete(DDSqlite db, Object bean) {
        // Any bean that is not a DBListBean is treated as a DBDetailBean.
        int id = bean instanceof DBListBean ? ((DBListBean) bean)._id : ((DBDetailBean) bean)._id;
        db.deleteByWhere(bean.getClass(), "_id=" + id);
    }
}
