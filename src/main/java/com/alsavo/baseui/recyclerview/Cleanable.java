package com.alsavo.baseui.recyclerview;

/**
 * 放回对象池 (DividerBin) 前清掉自己的数据
 */
public interface Cleanable {
    void clean();
}
