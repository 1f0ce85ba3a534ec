/*
 * Tab bar appearance settings: shared text colors and size, plus a title, a Nor icon and a Pre
 * icon for each of four tabs (home, section, message and uCenter). When Gson parses the config,
 * each per-tab field accepts either its short name or the underscored alternate key. The setters
 * fill those same fields by a second route. getTab copies the shared text settings and one tab's
 * three values into a new CommunityMenuTab.
 */
package com.zenbefen.android.factory.config;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;
import com.zenbefen.android.factory.views.CommunityMenuItem;
import com.zenbefen.android.factory.views.CommunityMenuTab;

public class DDConfigTabbar extends DDViewConfig{

    /**
     * In getTab, textCurColor goes to the tab's textColorPre and textNorColor goes to its
     * textColorNor.
     */
    public DDColor textCurColor;
    public DDColor textNorColor;
    /**
     * Stored as a float, but getTab truncates it to an int.
     */
    public float textSize;

    /**
     * Gson accepts either homeTitle or home_titleText for this field. Every per-tab field below
     * follows the same value/alternate pattern.
     */
    @SerializedName(alternate = "home_titleText",value = "homeTitle")
    public String homeTitle;
    @SerializedName(alternate = "home_modulePreIcon",value = "homeIconPre")
    public DDImage homeIconPre;
    @SerializedName(alternate = "home_moduleIcon",value = "homeIconNor")
    public DDImage homeIconNor;

    @SerializedName(alternate = "section_titleText",value = "sectionTitle")
    public String sectionTitle;
    @SerializedName(alternate = "section_modulePreIcon",value = "sectionIconPre")
    public DDImage sectionIconPre;
    @SerializedName(alternate = "section_moduleIcon",value = "sectionIconNor")
    public DDImage sectionIconNor;

    @SerializedName(alternate = "message_titleText",value = "msgTitle")
    public String msgTitle;
    @SerializedName(alternate = "message_modulePreIcon",value = "msgIconPre")
    public DDImage msgIconPre;
    @SerializedName(alternate = "message_moduleIcon",value = "msgIconNor")
    public DDImage msgIconNor;

    @SerializedName(alternate = "uCenter_titleText",value = "uCenterTitle")
    public String uCenterTitle;
    @SerializedName(alternate = "uCenter_modulePreIcon",value = "uCenterIconPre")
    public DDImage uCenterIconPre;
    @SerializedName(alternate = "uCenter_moduleIcon",value = "uCenterIconNor")
    public DDImage uCenterIconNor;


    /**
     * No-argument constructor, so every field starts at its default until parsing or the setters
     * fill it.
     */
    public DDConfigTabbar() {
    }


    /**
     * Builds a new tab on each call. The colors and icons are passed by reference, not copied.
     */
    public CommunityMenuTab getTab(CommunityMenuItem.TabType type){
        CommunityMenuTab tab = new CommunityMenuTab();
        tab.textColorNor = textNorColor;
        tab.textColorPre = textCurColor;
        // The cast drops the fraction, so 14.7 becomes 14.
        tab.textSize = (int)textSize;
        // Each case copies one tab's title, Nor icon and Pre icon. A null type throws
        // NullPointerException here. A type matching no case leaves those three fields unset.
        switch (type){
            case TAB_HOME:
                tab.title = homeTitle;
                tab.tabIconNor = homeIconNor;
                tab.tabIconPre = homeIconPre;
                break;
            case TAB_SECTION:
                tab.title = sectionTitle;
                tab.tabIconNor = sectionIconNor;
                tab.tabIconPre = sectionIconPre;
                break;
            case TAB_MSG:
                tab.title = msgTitle;
                tab.tabIconNor = msgIconNor;
                tab.tabIconPre = msgIconPre;
                break;
            case TAB_UCENTER:
                tab.title = uCenterTitle;
                tab.tabIconNor = uCenterIconNor;
                tab.tabIconPre = uCenterIconPre;
                break;
        }
        return tab;
    }

    public void setTextCurColor(DDColor textCurColor) {
        this.textCurColor = textCurColor;
    }

    public void setTextNorColor(DDColor textNorColor) {
        this.textNorColor = textNorColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * These setter names follow the underscored keys but write the same fields as the annotated
     * names; for example, setHomeModulePreIcon fills homeIconPre.
     */
    public void setHomeTitleText(String homeTitleText) {
        this.homeTitle = homeTitleText;
    }

    public void setHomeModulePreIcon(DDImage homeModulePreIcon) {
        this.homeIconPre = homeModulePreIcon;
    }

    public void setHomeModuleIcon(DDImage homeModuleIcon) {
        this.homeIconNor = homeModuleIcon;
    }

    public void setSectionTitleText(String sectionTitleText) {
        this.sectionTitle = sectionTitleText;
    }

    public void setSectionModulePreIcon(DDImage sectionModulePreIcon) {
        this.sectionIconPre = sectionModulePreIcon;
    }

    public void setSectionModuleIcon(DDImage sectionModuleIcon) {
        this.sectionIconNor = sectionModuleIcon;
    }

    public void setMessageTitleText(String messageTitleText) {
        this.msgTitle = messageTitleText;
    }

    public void setMessageModulePreIcon(DDImage messageModulePreIcon) {
        this.msgIconPre = messageModulePreIcon;
    }

    public void setMessageModuleIcon(DDImage messageModuleIcon) {
        this.msgIconNor = messageModuleIcon;
    }

    public void setUCenterTitleText(String uCenterTitleText) {
        this.uCenterTitle = uCenterTitleText;
    }

    public void setUCenterModulePreIcon(DDImage uCenterModulePreIcon) {
        this.uCenterIconPre = uCenterModulePreIcon;
    }

    public void setUCenterModuleIcon(DDImage uCenterModuleIcon) {
        this.uCenterIconNor = uCenterModuleIcon;
    }
}
