/*
 * Builds styled text for display; showNoTheme does not use its context.
 */
package com.zenbefen.android.community.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 社区的文字样式
 */
public class SpannableStringUtil {

    /** 没有标题时的灰色占位文字 */
    public static SpannableString showNoTheme(Context context) {
        SpannableString ss = new SpannableString("无主题");
        // The span runs from 0 to the full length, so every character is grey.
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
