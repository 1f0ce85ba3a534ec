package com.alsavo.baseui.utils;

/**
 * 可展开的组件：由列表告知哪个位置处于展开状态。
 */
public interface ExpandableCmp {
    /**
     * @param associatedCmpId 展开事件所属组件的配置 id
     * @param focusedPosition 展开的位置
     * @param positionInList  本组件在列表中的位置
     */
    void markExpandPosition(String associatedCmpId, int focusedPosition, int positionInList);

    /**
     * 是否含有子组件
     */
    boolean containsSubCmps();
}
