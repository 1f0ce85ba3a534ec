/*
 * Gson fills videoPlayIcon from either key spelling and leaves it null when neither is present.
 */
package com.alsavo.listui.style;

import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

/**
 * ListUI14（视频列表）样式；videoPlayIcon 为播放按钮图标，未配置时用内置图标
 */
public class DDStyleConfigListUI14 extends DDComponentItemStyle {
    @SerializedName(value = "videoPlayIcon", alternate = "video_play_icon")
    public DDImage videoPlayIcon;
}
