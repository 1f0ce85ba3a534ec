/*
 * Stores search history and the last result page's view id and keyword in one private
 * SharedPreferences file, reached through a lazily created singleton bound to the application
 * context. History is saved as a JSON array string, newest first. addHistory reads the whole list,
 * moves or inserts the keyword at index 0 and writes it back. getSearchHistory parses that string
 * and can cap how many entries it returns.
 */
package com.alsavo.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的本地记录：搜索历史（最新的在前，不重复），以及最近一次搜索结果页的容器 id 与关键字。
 */
public class DDSearchSharePreference {
    private static final String SP_NAME = "dd_search";
    private static final String KEY_HISTORY = "search_history";
    private static final String KEY_VIEW_ID = "search_view_id";
    private static final String KEY_KEYWORD = "search_keyword";

    private static DDSearchSharePreference sInstance;
    private final SharedPreferences sp;

    private DDSearchSharePreference(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DDSearchSharePreference getSp() {
        if (sInstance == null) {
            sInstance = new DDSearchSharePreference(DDApplication.getApp());
        }
        return sInstance;
    }

    /**
     * 加入一条历史：空白关键字不记录；已有的同一关键字移到最前
     */
    public void addHistory(String keyWord) {
        // Only the blank check trims; the stored keyword keeps its spaces, so " a" and "a" become
        // separate entries.
        if (keyWord == null || TextUtils.isEmpty(keyWord.trim())) {
            return;
        }
        List<String> list = getSearchHistory(0);
        // Example: with [b, a] stored, adding a removes it and reinserts it at 0, giving [a, b];
        // the list has no length limit.
        list.remove(keyWord);
        list.add(0, keyWord);
        sp.edit().putString(KEY_HISTORY, new JSONArray(list).toString()).apply();
    }

    /**
     * @param maxNum 最多返回条数，0 或负数表示全部
     */
    public List<String> getSearchHistory(int maxNum) {
        List<String> list = new ArrayList<String>();
        String json = sp.getString(KEY_HISTORY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                // A maxNum of 2 on [c, b, a] yields [c, b]; on a JSON error the list keeps
                // whatever was read before the error.
                for (int i = 0; i < array.length() && (maxNum <= 0 || list.size() < maxNum); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void clearHistory() {
        sp.edit().remove(KEY_HISTORY).apply();
    }

    public void saveViewId(String viewId) {
        sp.edit().putString(KEY_VIEW_ID, viewId).apply();
    }

    public String getViewId() {
        return sp.getString(KEY_VIEW_ID, "");
    }

    public void saveKeyWord(String keyWord) {
        sp.edit().putString(KEY_KEYWORD, keyWord).apply();
    }

    public String getKeyWord() {
        return sp.getString(KEY_KEYWORD, "");
    }
}
