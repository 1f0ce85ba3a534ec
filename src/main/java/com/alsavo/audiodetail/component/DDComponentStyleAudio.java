package com.alsavo.audiodetail.component;

import com.alsavo.commons.v3.config.DDComponentStyle;

/**
 * 音频卡片（详情页音频组件）的样式
 */
public class DDComponentStyleAudio extends DDComponentStyle {
}
