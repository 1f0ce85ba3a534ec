/*
 * Keeps its own reference to the container, because setMaxLines writes the limit onto that
 * container rather than into the helper.
 */
package com.google.android.flexbox;

/**
 * FlexboxLayout 的布局计算，可限制最多显示的行数（在本包内才能继承 FlexboxHelper）
 */
public class DDFlexboxHelper extends FlexboxHelper {

    private final FlexContainer mFlexContainer;

    public DDFlexboxHelper(FlexContainer flexContainer) {
        super(flexContainer);
        this.mFlexContainer = flexContainer;
    }

    /**
     * 最多显示 maxLines 行，超出的子控件不再排入
     */
    public void setMaxLines(int maxLines) {
        mFlexContainer.setMaxLine(maxLines);
    }
}
