/*
 * One callback passes the form widget that raised the event.
 */
package com.alsavo.callback;

import com.alsavo.ui.component.DDComponentWidget;

/**
 * 表单控件事件（如选择变化、编辑完成）
 */
public interface WidgetEvent {

    void onEvent(DDComponentWidget widget);
}
