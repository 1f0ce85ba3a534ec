/*
 * Config for the left filter menu. menuWidth is read from either JSON key and converted through
 * getRealSize before the view uses it.
 */
package com.alsavo.view.page.list.vertical_filter_node;

import com.alsavo.view.page.list.filter.DDConfigCmpFilterNode;
import com.google.gson.annotations.SerializedName;

/**
 * 左侧竖排筛选（组件 "left_filter_node"）：与顶部筛选同样的选项与文字样式，
 * 另有左侧菜单宽度；height 为每个选项的高度。
 */
public class DDConfigCmpLeftFilterNode extends DDConfigCmpFilterNode {

    @SerializedName(value = "menuWidth", alternate = "menu_width")
    private int menuWidth;// 左侧菜单宽度

    public int getMenuWidth() {
        return getRealSize(menuWidth);
    }
}
