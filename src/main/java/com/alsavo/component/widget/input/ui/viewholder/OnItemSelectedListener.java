package com.alsavo.component.widget.input.ui.viewholder;

/**
 * 选项列表（TagAdapter）的选中回调
 */
interface OnItemSelectedListener {
}
