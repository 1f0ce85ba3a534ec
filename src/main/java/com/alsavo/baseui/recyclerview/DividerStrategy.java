package com.alsavo.baseui.recyclerview;

import com.alsavo.baseui.R;

/**
 * 列表项自己提供分割线: 列表项的根 View 以 VIEW_TAG 为 key 保存自己的 DividerStrategy,
 * 分割线装饰器绘制时取出并调用 provideDivider. 返回 null 表示这一项没有分割线.
 */
public interface DividerStrategy {
    int VIEW_TAG = R.id.divider_strategy_tag;

    /**
     * @param builder 从 DividerBin 取出的 (可能用过的) Builder, 用它 build 出分割线
     */
    RecyclerDivider provideDivider(RecyclerDivider.Builder builder);
}
