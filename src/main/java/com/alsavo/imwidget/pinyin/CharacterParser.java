/*
 * Converts text to one lowercase run of pinyin, character by character. Ideographic characters go
 * through convert, which lazily creates one ICU transliterator shared by the singleton. Every
 * other character is lowercased in the root locale. convert is synchronized so that the lazy
 * creation and each use of the transliterator happen under the same lock.
 */
package com.alsavo.imwidget.pinyin;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 把汉字转成拼音（小写，连写，例如 "张三" 得 "zhangsan"），其他字符转小写后保留。
 * 用系统 ICU 的 Han-Latin 转写；系统没有它时(Android 10 以下)汉字原样保留。
 */
public class CharacterParser {
    private static final CharacterParser sInstance = new CharacterParser();
    private android.icu.text.Transliterator mTransliterator;

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * 取得一段文字的拼音。null 得到空串。
     */
    public String getSpelling(String chs) {
        if (TextUtils.isEmpty(chs)) {
            return "";
        }
        // Capacity assumes about three output chars per input char; the builder grows if a
        // syllable is longer.
        StringBuilder sb = new StringBuilder(chs.length() * 3);
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String spell = Character.isIdeographic(c) ? convert(String.valueOf(c)) : null;
            sb.append(spell != null ? spell : String.valueOf(c).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    /** 一个汉字的拼音，取不到时返回 null **/
    private synchronized String convert(String ch) {
        // Below API 29 this returns null, so getSpelling appends the ideograph unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            if (mTransliterator == null) {
                mTransliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            String spell = mTransliterator.transliterate(ch).trim();
            // Empty output or output equal to the input counts as no result, so the caller falls
            // back to the character itself. If getInstance throws, mTransliterator stays null and
            // the next call tries again.
            return spell.isEmpty() || spell.equals(ch) ? null : spell;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
