/*
 * Splits help-post body text at image markers. One pattern recognises three marker forms: the
 * literal text mark, an img tag, and the empty marked div that the posting page writes.
 * contentReplace deletes every match and keeps only the text. contentToArray walks the matches in
 * order and emits text runs and a single mark per image, so the n-th mark lines up with the n-th
 * picture of the post.
 */
package com.alsavo.baseui.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 互助帖子正文的处理。正文中的图片位置用 "[图片]"（或 &lt;img&gt; 标签，或发帖页写入的 &lt;div m2o_mark="pic_N"&gt; 标记）标出，图片按出现顺序对应帖子的图片列表。
 */
public class SeekhelpHelper {
    public static final String IMAGE_MARK = "[图片]";
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\[图片\\]|<img[^>]*>|<div m2o_mark=\"pic_[^\"]*\"[^>]*></div>");

    /**
     * 去掉图片标记，只留文字；null 为 ""
     */
    public static String contentReplace(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Matches are removed with nothing put in their place, and the result is not trimmed, so
        // spaces around a marker stay.
        return IMAGE_PATTERN.matcher(content).replaceAll("");
    }

    /**
     * 按图片标记切成段：文字段原样，图片段为 "[图片]"，空白段略去。
     * 例如 "a[图片]b" 为 ["a", "[图片]", "b"]。
     */
    public static ArrayList<String> contentToArray(String content) {
        ArrayList<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        // Example: "x<img src=1>  [图片]y" gives the text "x", a mark, the skipped blank run "  ", a
        // second mark, then "y". The result is ["x","[图片]","[图片]","y"].
        Matcher matcher = IMAGE_PATTERN.matcher(content);
        int start = 0;
        while (matcher.find()) {
            addText(list, content.substring(start, matcher.start()));
            // Each of the three marker forms becomes the same IMAGE_MARK, so callers need only
            // compare with that one value.
            list.add(IMAGE_MARK);
            start = matcher.end();
        }
        addText(list, content.substring(start));
        return list;
    }

    /**
     * Only the trimmed copy is checked for emptiness. A non-blank run is added with its spaces
     * kept.
     */
    private static void addText(ArrayList<String> list, String text) {
        if (!TextUtils.isEmpty(text.trim())) {
            list.add(text);
        }
    }
}
