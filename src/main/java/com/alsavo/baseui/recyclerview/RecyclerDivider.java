/*
 * Value objects describing how one list item is separated from its neighbours: an optional
 * horizontal line, an optional vertical line and the item's side margins. Each type has a fluent
 * Builder. Its build() asks DividerBin for the instance instead of calling a constructor, and
 * riseFromBuilder copies a builder's fields into an instance. Every class here implements
 * Cleanable, and clean() sets every field to null or 0 so an instance can be handed out again
 * without stale values. HorizontalDivider and VerticalDivider share their fields through
 * LineDivider and LineBuilder and differ only in what size means.
 */
package com.alsavo.baseui.recyclerview;

/**
 * 一个列表项的分割线: 项下方的水平分割线, 项右侧的垂直分割线 (瀑布流), 以及项的左右边距.
 * 对象和它们的 Builder 都来自 DividerBin 的对象池, 用完由装饰器放回.
 */
public class RecyclerDivider implements Cleanable {
    /**
     * The builder this divider was filled from. It is package-private so code in this package can
     * reach it, and clean() clears it.
     */
    Builder builder;
    private HorizontalDivider horizontalDivider;
    private VerticalDivider verticalDivider;
    private int itemLeftMargin;
    private int itemRightMargin;
    private String debugTag;

    /**
     * Copies by reference: the HorizontalDivider and VerticalDivider objects are shared with the
     * builder, not duplicated.
     */
    RecyclerDivider riseFromBuilder(Builder builder) {
        this.builder = builder;
        this.horizontalDivider = builder.horizontalDivider;
        this.verticalDivider = builder.verticalDivider;
        this.itemLeftMargin = builder.itemLeftMargin;
        this.itemRightMargin = builder.itemRightMargin;
        this.debugTag = builder.debugTag;
        return this;
    }

    public HorizontalDivider getHorizontalDivider() {
        return horizontalDivider;
    }

    public VerticalDivider getVerticalDivider() {
        return verticalDivider;
    }

    public int getItemLeftMargin() {
        return itemLeftMargin;
    }

    public int getItemRightMargin() {
        return itemRightMargin;
    }

    public String getDebugTag() {
        return debugTag;
    }

    @Override
    public void clean() {
        // Zeroing the margins matters as much as nulling the lines, because a reused divider would
        // otherwise keep the previous item's indents.
        builder = null;
        horizontalDivider = null;
        verticalDivider = null;
        itemLeftMargin = 0;
        itemRightMargin = 0;
        debugTag = null;
    }

    public static class Builder implements Cleanable {
        HorizontalDivider horizontalDivider;
        VerticalDivider verticalDivider;
        int itemLeftMargin;
        int itemRightMargin;
        String debugTag;

        public Builder() {
        }

        public Builder horizontal(HorizontalDivider horizontalDivider) {
            this.horizontalDivider = horizontalDivider;
            return this;
        }

        public Builder vertical(VerticalDivider verticalDivider) {
            this.verticalDivider = verticalDivider;
            return this;
        }

        public Builder itemLeftMargin(int itemLeftMargin) {
            this.itemLeftMargin = itemLeftMargin;
            return this;
        }

        public Builder itemRightMargin(int itemRightMargin) {
            this.itemRightMargin = itemRightMargin;
            return this;
        }

        public Builder debugTag(String debugTag) {
            this.debugTag = debugTag;
            return this;
        }

        /**
         * The instance comes from DividerBin rather than from a constructor.
         */
        public RecyclerDivider build() {
            return DividerBin.produceRecyclerDivider(this);
        }

        @Override
        public void clean() {
            horizontalDivider = null;
            verticalDivider = null;
            itemLeftMargin = 0;
            itemRightMargin = 0;
            debugTag = null;
        }
    }

    /**
     * 项下方的水平分割线: 占用 topMargin + height + bottomMargin 的高度, 左右缩进 leftMargin / rightMargin
     */
    public static class HorizontalDivider extends LineDivider<HorizontalDivider.Builder> {

        /**
         * Use this instead of new Builder() so that the builder comes from DividerBin.
         */
        public static Builder obtainBuilder() {
            return DividerBin.produceHorizontalBuilder();
        }

        HorizontalDivider riseFromBuilder(Builder builder) {
            rise(builder);
            return this;
        }

        public int getHeight() {
            // height is stored in the shared size field. For example, height 1 with topMargin 4
            // and bottomMargin 4 reserves 9 below the item.
            return getSize();
        }

        public static class Builder extends LineBuilder<Builder> {

            public Builder() {
            }

            public Builder height(int height) {
                this.size = height;
                return this;
            }

            public HorizontalDivider build() {
                return DividerBin.produceHorizontalDivider(this);
            }
        }
    }

    /**
     * 项右侧的垂直分割线: 占用 leftMargin + width + rightMargin 的宽度, 上下缩进 topMargin / bottomMargin
     */
    public static class VerticalDivider extends LineDivider<VerticalDivider.Builder> {

        public static Builder obtainBuilder() {
            return DividerBin.produceVerticalBuilder();
        }

        VerticalDivider riseFromBuilder(Builder builder) {
            rise(builder);
            return this;
        }

        public int getWidth() {
            // width lives in the same size field that holds a horizontal line's height.
            return getSize();
        }

        public static class Builder extends LineBuilder<Builder> {

            public Builder() {
            }

            public Builder width(int width) {
                this.size = width;
                return this;
            }

            public VerticalDivider build() {
                return DividerBin.produceVerticalDivider(this);
            }
        }
    }

    /**
     * 水平与垂直分割线共有的部分: 颜色, 线的粗细 (水平线的 height / 垂直线的 width) 和四边缩进
     */
    public abstract static class LineDivider<B extends LineBuilder<B>> implements Cleanable {
        /**
         * The builder this line was last filled from, typed as the concrete builder class.
         */
        B builder;
        private int color;
        private int size;
        private int leftMargin, rightMargin, topMargin, bottomMargin;

        /**
         * Takes a snapshot of the builder's values, so later builder changes do not reach this
         * line unless rise runs again.
         */
        void rise(B builder) {
            this.builder = builder;
            this.color = builder.color;
            this.size = builder.size;
            this.leftMargin = builder.leftMargin;
            this.rightMargin = builder.rightMargin;
            this.topMargin = builder.topMargin;
            this.bottomMargin = builder.bottomMargin;
        }

        public int getColor() {
            return color;
        }

        int getSize() {
            return size;
        }

        public int getLeftMargin() {
            return leftMargin;
        }

        public int getRightMargin() {
            return rightMargin;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public int getBottomMargin() {
            return bottomMargin;
        }

        @Override
        public void clean() {
            builder = null;
            // The chained assignment sets all six ints to 0.
            color = size = leftMargin = rightMargin = topMargin = bottomMargin = 0;
        }
    }

    public abstract static class LineBuilder<B extends LineBuilder<B>> implements Cleanable {
        int color;
        int size;
        int leftMargin, rightMargin, topMargin, bottomMargin;

        @SuppressWarnings("unchecked")
        private B self() {
            // The cast holds because each concrete builder declares itself as B, so chained calls
            // keep the concrete type. obtainBuilder().color(c).height(h) compiles because color
            // returns HorizontalDivider.Builder.
            return (B) this;
        }

        public B color(int color) {
            this.color = color;
            return self();
        }

        /**
         * Argument order is left, right, top, bottom, not Android's usual left, top, right,
         * bottom.
         */
        public B margins(int left, int right, int top, int bottom) {
            this.leftMargin = left;
            this.rightMargin = right;
            this.topMargin = top;
            this.bottomMargin = bottom;
            return self();
        }

        public B leftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            return self();
        }

        public B rightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return self();
        }

        public B topMargin(int topMargin) {
            this.topMargin = topMargin;
            return self();
        }

        public B bottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return self();
        }

        @Override
        public void clean() {
            // Unlike LineDivider.clean, there is no builder reference to drop here.
            color = size = leftMargin = rightMargin = topMargin = bottomMargin = 0;
        }
    }
}
