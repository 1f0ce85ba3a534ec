/*
 * Models one contact row: profile strings and flags, held in public fields that also have
 * accessors, plus a children list of ContactsSubItem entries. Callers fill that list with
 * addSubItem and empty it with clearSubItems. getShowName picks the label to display, trying
 * remark first, then nick_name, then username. inGroup and resId sit beside the profile fields and
 * are printed by toString, but no method here sets them.
 */
package com.alsavo.imbase.db.bean;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsItem extends ContactsBaseItem {
    /**
     * Starts as an empty list, and clearSubItems empties this same list instance rather than
     * replacing it.
     */
    public List<ContactsSubItem> children = new ArrayList<>();

    public void clearSubItems() {
        children.clear();
    }

    public void addSubItem(ContactsSubItem subItem) {
        children.add(subItem);
    }

    /**
     * Final, so subclasses cannot change how emptiness is judged; it is true before any sub-item
     * is added and again after clearSubItems.
     */
    protected final boolean isEmpty() {
        return children.isEmpty();
    }

    public String id;
    public String username;
    public String mobile;
    public String avatar;
    public String email;
    public String nick_name;
    public String signature;
    public boolean is_fans;
    public String remark;
    public int seekhelp_admin;

    public ContactsItem() {
    }

    /**
     * Assigns every profile field; children stays an empty list, inGroup stays false and resId
     * stays 0.
     */
    public ContactsItem(String id, String username, String mobile, String avatar, String email, String nick_name, String signature, boolean is_fans, String remark, int seekhelp_admin) {
        this.id = id;
        this.username = username;
        this.mobile = mobile;
        this.avatar = avatar;
        this.email = email;
        this.nick_name = nick_name;
        this.signature = signature;
        this.is_fans = is_fans;
        this.remark = remark;
        this.seekhelp_admin = seekhelp_admin;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean getIs_fans() {
        return this.is_fans;
    }

    public void setIs_fans(boolean is_fans) {
        this.is_fans = is_fans;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSeekhelp_admin() {
        return this.seekhelp_admin;
    }

    public void setSeekhelp_admin(int seekhelp_admin) {
        this.seekhelp_admin = seekhelp_admin;
    }

    @Override
    public String toString() {
        // Includes the children list, so each sub-item is printed through its own toString.
        return "ContactsItem{" +
                "children=" + children +
                ", id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", signature='" + signature + '\'' +
                ", is_fans=" + is_fans +
                ", remark='" + remark + '\'' +
                ", seekhelp_admin=" + seekhelp_admin +
                ", inGroup=" + inGroup +
                ", resId=" + resId +
                '}';
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty remark falls through to the next
     * choice. For example, remark "", nick_name "Bob" and username "bob1" return "Bob". With both
     * remark and nick_name null, username is returned even if it is also null.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        if (!TextUtils.isEmpty(nick_name)) {
            return nick_name;
        }
        return username;
    }

    public boolean inGroup;

    public @DrawableRes
    int resId;
}
