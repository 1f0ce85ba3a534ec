/*
 * Navigation-bar item whose fields Gson can fill from either camelCase or snake_case keys, or that
 * parse builds from a DDContentBean.
 */
package com.alsavo.commons.v2.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 导航栏的实体Bean。
 */
public class DDNavigatorBean extends DDBaseBean{
    public String id;
    public String name;
    public String icon;
    @SerializedName(alternate = "selected_icon", value = "selectedIcon")
    public String selectedIcon;
    public String url;
    public String summary;

    /**
     * Gson reads "isNew" and also accepts "is_new".
     */
    @SerializedName(alternate = "is_new", value = "isNew")
    public boolean isNew;
    /**
     * The flag is named isDefault but also accepts the "is_selected" key.
     */
    @SerializedName(alternate = "is_selected", value = "isDefault")
    public boolean isDefault;

    /**
     * Returns null when bean is null or any getter throws. parseBoolean yields true only for
     * "true" in any letter case, so a missing or null value gives false.
     */
    public static DDNavigatorBean parse(DDContentBean bean) {
        if(bean != null) {
            try {
                DDNavigatorBean navigatorBean = new DDNavigatorBean();
                navigatorBean.id = bean.getId();
                navigatorBean.name = bean.getName();
                navigatorBean.icon = bean.getIcon();
                navigatorBean.selectedIcon = bean.getSelected_icon();
                navigatorBean.url = bean.getUrl();
                navigatorBean.summary = bean.getValue("summary");
                navigatorBean.isNew = Boolean.parseBoolean(bean.getValue("is_new"));
                navigatorBean.isDefault = Boolean.parseBoolean(bean.getValue("is_selected"));
                return navigatorBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
