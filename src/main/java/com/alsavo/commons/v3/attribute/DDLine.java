/*
 * Holds one colored stroke and its width, used for each side of a DDBorder.
 */
package com.alsavo.commons.v3.attribute;

/**
 * 线
 * 
 */
public class DDLine extends DDAttribute {
    public DDColor color;
    public float width;

    public DDLine() {
        super();
    }

    public DDLine(DDColor color, float width) {
        super();
        this.color = color;
        this.width = width;
    }

    /**
     * A missing color reads as 0 instead of failing.
     */
    public int getIntColor() {
        return color != null ? color.getColor() : 0;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Copies only the fields, so the clone shares the same DDColor object with the original.
     */
    @Override
    public DDLine clone() throws CloneNotSupportedException {
        return (DDLine) super.clone();
    }
}
