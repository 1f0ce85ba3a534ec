/*
 * Base for notice add-ons: keeps the container and its Context for subclasses, so contentView must
 * not be null.
 */
package com.alsavo.app.message.extend;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 文件Name : NoticeExtend
 */
public abstract class NoticeExtend {
    public NoticeExtend(ViewGroup contentView) {
        mContentView = contentView;
        mContext = mContentView.getContext();
    }

    protected ViewGroup mContentView;
    protected Context mContext;
}
