/*
 * Builds the letter-group sort key for a pinyin string.
 */
package com.alsavo.imwidget.pinyin;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 拼音排序用的字母串。
 */
public class PinyinUtils {

    /**
     * 首字母是 a-z/A-Z 时改为大写，例如 "zhangsan" 得 "Zhangsan"；
     * 其他开头（数字、符号、空串）前面加 "#"，排在最后的 "#" 组。
     */
    public static String replaceFirstCharacterWithUppercase(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char first = pinyin.charAt(0);
        // Only ASCII letters qualify, so an ideograph that CharacterParser left unconverted also
        // gets the # prefix. For example, "1abc" gives "#1abc".
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(first).toUpperCase(Locale.ROOT) + pinyin.substring(1);
        }
        return "#" + pinyin;
    }
}
