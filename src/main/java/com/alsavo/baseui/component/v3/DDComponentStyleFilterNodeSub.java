/*
 * Config for one column, read by Gson; the title can arrive under either the title key or the name
 * key.
 */
package com.alsavo.baseui.component.v3;

import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 筛选栏 / 表格中的一列: 显示的标题, 数据取自它的 binding_key
 */
public class DDComponentStyleFilterNodeSub extends DDNComponentStyleConfig {
    @SerializedName(value = "title", alternate = "name")
    public String title;
}
