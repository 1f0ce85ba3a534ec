package com.alsavo.baseui.tab.navigator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * Plain data for one tab: title, normal and selected icon URLs, and a free tag. Setters return
 * this so calls can be chained.
 */
public class TabItemData implements Serializable {

    /**
     * The class is Serializable, so a tag that is not Serializable makes serializing the whole
     * item fail.
     */
    private Object   viewTag;

    private String   iconNormal;
    private String   iconSelected;
    private String   title;

    public TabItemData() {

    }

    /**
     * The one icon fills both states, so the tab looks the same selected or not until
     * setIconSelected is called.
     */
    public TabItemData(String title, String icon) {
        super();
        this.title = title;
        iconNormal = icon;
        iconSelected = icon;
    }

    /**
     * Get the tag object. Default is null.
     *
     * @return The tag object.
     */
    @Nullable
    public Object getTag() {
        return viewTag;
    }

    /**
     * Set a tag object
     *
     * @param tag The tag
     * @return The item
     */
    @NonNull
    public TabItemData setTag(@Nullable Object tag) {
        viewTag = tag;
        return this;
    }

    /**
     * 图标是否已经被设置
     *
     * @return
     */
    public boolean isImageSet() {
        // Either icon counts: only a selected icon with a null normal icon still reports true.
        return iconNormal != null || iconSelected != null;
    }

    /**
     * Set the text displayed on item view
     *
     * @param text The text (label) to display
     * @return The item
     */
    @NonNull
    public TabItemData setTitle(@Nullable String text) {
        this.title = text;
        return this;
    }

    /**
     * Get the text displayed on item view
     *
     * @return The text (label) to display
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Set an icon URL
     *
     * @param iconUrl The icon URL
     * @return The item
     */
    @NonNull
    public TabItemData setIconNor(@Nullable String iconUrl) {
        iconNormal = iconUrl;
        return this;
    }

    /**
     * Get the icon image URL
     *
     * @return The icon image URL
     */
    @Nullable
    public String getIconNor() {
        return iconNormal;
    }

    /**
     * Set the selected icon
     *
     * @param iconUrl
     * @return
     */
    @NonNull
    public TabItemData setIconSelected(@Nullable String iconUrl) {
        iconSelected = iconUrl;
        return this;
    }

    /**
     * 获取选中的icon
     *
     * @return
     */
    @Nullable
    public String getIconSelected() {
        return iconSelected;
    }

    /** Resets the item object to null values */
    @SuppressWarnings("unused")
    private void reset() {
        viewTag = null;

        iconNormal = null;

        iconSelected = null;

        title = null;
    }

}
