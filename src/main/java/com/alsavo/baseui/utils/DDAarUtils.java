/*
 * Answers whether a named library appears in a bundled asset list, reading that list once and
 * caching it. contains goes through the synchronized getAars, which loads the list on first use;
 * load is static and works with any Context.
 */
package com.alsavo.baseui.utils;

import android.content.Context;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.log.DDLog;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 打包进应用的功能库（aar）清单：assets/aar.json 中的名字数组，如 ["DDMapBaidu"]。
 * 没有该文件时任何功能库都视为未打包。
 */
public class DDAarUtils {
    private static final String TAG = "DDAarUtils";
    static final String AAR_FILE = "aar.json";
    private static Set<String> sAars;

    public static boolean contains(String aarName) {
        return getAars().contains(aarName);
    }

    private static synchronized Set<String> getAars() {
        // Loaded once per process; even an empty set, from a missing file or an absent
        // application, is kept, so the file is not read again.
        if (sAars == null) {
            sAars = load(DDApplication.getApp());
        }
        return sAars;
    }

    static Set<String> load(Context context) {
        Set<String> aars = new HashSet<String>();
        // Without a context there are no assets to read, so every name counts as absent.
        if (context == null) {
            return aars;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(AAR_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The whole file is buffered first because JSONArray needs the complete text.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                aars.add(array.getString(i));
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or invalid JSON, is only logged; names added
            // before it stay in the set.
            DDLog.w(TAG, "no aar list: " + e.getMessage());
        } finally {
            // Closed in finally so the asset stream is released on both the success and the
            // failure path.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return aars;
    }
}
