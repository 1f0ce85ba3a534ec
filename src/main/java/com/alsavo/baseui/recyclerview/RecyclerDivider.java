package com.alsavo.baseui.recyclerview;

/**
 * 一个列表项的分割线: 项下方的水平分割线, 项右侧的垂直分割线 (瀑布流), 以及项的左右边距.
 * 对象和它们的 Builder 都来自 DividerBin 的对象池, 用完由装饰器放回.
 */
public class RecyclerDivider implements Cleanable {
    Builder builder;
    private HorizontalDivider horizontalDivider;
    private VerticalDivider verticalDivider;
    private int itemLeftMargin;
    private int itemRightMargin;
    private String debugTag;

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
    public static class HorizontalDivider implements Cleanable {
        Builder builder;
        private int color;
        private int height;
        private int leftMargin, rightMargin, topMargin, bottomMargin;

        public static Builder obtainBuilder() {
            return DividerBin.produceHorizontalBuilder();
        }

        HorizontalDivider riseFromBuilder(Builder builder) {
            this.builder = builder;
            this.color = builder.color;
            this.height = builder.height;
            this.leftMargin = builder.leftMargin;
            this.rightMargin = builder.rightMargin;
            this.topMargin = builder.topMargin;
            this.bottomMargin = builder.bottomMargin;
            return this;
        }

        public int getColor() {
            return color;
        }

        public int getHeight() {
            return height;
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
            color = height = leftMargin = rightMargin = topMargin = bottomMargin = 0;
        }

        public static class Builder implements Cleanable {
            int color;
            int height;
            int leftMargin, rightMargin, topMargin, bottomMargin;

            public Builder() {
            }

            public Builder color(int color) {
                this.color = color;
                return this;
            }

            public Builder height(int height) {
                this.height = height;
                return this;
            }

            public Builder margins(int left, int right, int top, int bottom) {
                this.leftMargin = left;
                this.rightMargin = right;
                this.topMargin = top;
                this.bottomMargin = bottom;
                return this;
            }

            public Builder leftMargin(int leftMargin) {
                this.leftMargin = leftMargin;
                return this;
            }

            public Builder rightMargin(int rightMargin) {
                this.rightMargin = rightMargin;
                return this;
            }

            public Builder topMargin(int topMargin) {
                this.topMargin = topMargin;
                return this;
            }

            public Builder bottomMargin(int bottomMargin) {
                this.bottomMargin = bottomMargin;
                return this;
            }

            public HorizontalDivider build() {
                return DividerBin.produceHorizontalDivider(this);
            }

            @Override
            public void clean() {
                color = height = leftMargin = rightMargin = topMargin = bottomMargin = 0;
            }
        }
    }

    /**
     * 项右侧的垂直分割线: 占用 leftMargin + width + rightMargin 的宽度, 上下缩进 topMargin / bottomMargin
     */
    public static class VerticalDivider implements Cleanable {
        Builder builder;
        private int color;
        private int width;
        private int leftMargin, rightMargin, topMargin, bottomMargin;

        public static Builder obtainBuilder() {
            return DividerBin.produceVerticalBuilder();
        }

        VerticalDivider riseFromBuilder(Builder builder) {
            this.builder = builder;
            this.color = builder.color;
            this.width = builder.width;
            this.leftMargin = builder.leftMargin;
            this.rightMargin = builder.rightMargin;
            this.topMargin = builder.topMargin;
            this.bottomMargin = builder.bottomMargin;
            return this;
        }

        public int getColor() {
            return color;
        }

        public int getWidth() {
            return width;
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
            color = width = leftMargin = rightMargin = topMargin = bottomMargin = 0;
        }

        public static class Builder implements Cleanable {
            int color;
            int width;
            int leftMargin, rightMargin, topMargin, bottomMargin;

            public Builder() {
            }

            public Builder color(int color) {
                this.color = color;
                return this;
            }

            public Builder width(int width) {
                this.width = width;
                return this;
            }

            public Builder margins(int left, int right, int top, int bottom) {
                this.leftMargin = left;
                this.rightMargin = right;
                this.topMargin = top;
                this.bottomMargin = bottom;
                return this;
            }

            public Builder leftMargin(int leftMargin) {
                this.leftMargin = leftMargin;
                return this;
            }

            public Builder rightMargin(int rightMargin) {
                this.rightMargin = rightMargin;
                return this;
            }

            public Builder topMargin(int topMargin) {
                this.topMargin = topMargin;
                return this;
            }

            public Builder bottomMargin(int bottomMargin) {
                this.bottomMargin = bottomMargin;
                return this;
            }

            public VerticalDivider build() {
                return DividerBin.produceVerticalDivider(this);
            }

            @Override
            public void clean() {
                color = width = leftMargin = rightMargin = topMargin = bottomMargin = 0;
            }
        }
    }
}
