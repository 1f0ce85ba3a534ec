/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.emoticon.IEmoticonTab, written from its callers: one tab of
 * the conversation input's emoticon board.
 */
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IEmoticonTab {
    Drawable obtainTabDrawable(Context context);

    View obtainTabPager(Context context);

    void onTableSelected(int position);
}
