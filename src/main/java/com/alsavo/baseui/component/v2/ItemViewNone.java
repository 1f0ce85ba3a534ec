/*
 * Fills a list slot with a full-width view of zero height that ignores any data and asks for no
 * divider, so the slot takes no space on screen.
 */
package com.alsavo.baseui.component.v2;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

/**
 * 找不到配置, 解析器或项视图时的占位项: 一个不占高度的空 View, 不绑定数据, 没有分割线.
 */
public class ItemViewNone extends DDViewCmp {

    public ItemViewNone(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        View empty = new View(mContext);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setContentView(empty);
    }

    @Override
    public void setData(int position, Object data) {
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder builder) {
        // Null means no divider is drawn for this item, so the empty slot adds no visible line
        // either.
        return null;
    }
}
