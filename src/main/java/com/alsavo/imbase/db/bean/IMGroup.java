/*
 * Entity for one chat group. It is filled either from JSON, where @SerializedName maps the JSON id
 * to groupId, or from database rows by IMGroupDao. Once IMGroupDao attaches an instance, the
 * instance holds that DAO's session, and getGroupMembers uses it to query the member table by
 * groupId. parseGroupsFromJson flattens a JSON object of arrays, keyed by group category, into one
 * list and tags each group with the key it came from.
 */
package com.alsavo.imbase.db.bean;

import com.alsavo.base.utils.DDJsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群信息，表 "IMGROUP"，主键 groupId。type 为 "create"(我发起的)、"join"(我加入的)、"system"(系统群)。
 */
public class IMGroup {
    /**
     * Gson reads and writes this field under the JSON name id. The same value is the primary key
     * of the group table.
     */
    @SerializedName("id")
    public String groupId;
    public String name;
    public String icon;
    public String type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public IMGroup() {
    }

    public IMGroup(String groupId, String name, String icon, String type) {
        this.groupId = groupId;
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * To-many relationship to IMGroupMember by groupId. Read from the database on every call, so it
     * follows IMDB.insertOrReplaceIMGroupMember.
     */
    public List<IMGroupMember> getGroupMembers() {
        // Only a group attached by IMGroupDao has a session. One created with new or parsed from
        // JSON throws here.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getIMGroupMemberDao()._queryIMGroup_GroupMembers(groupId);
    }

    /**
     * 解析 GET im/groups/?type=all 的结果 {"create":[..], "join":[..], "system":[..]}，
     * 每个群的 type 取自它所在的键。
     */
    public static List<IMGroup> parseGroupsFromJson(JSONObject jsonObject) {
        List<IMGroup> groups = new ArrayList<>();
        // A null object gives an empty, modifiable list, never null.
        if (jsonObject == null) {
            return groups;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String type = keys.next();
            // Keys whose value is not a JSON array are skipped. For example,
            // {"create":[...],"count":3} yields only the create groups.
            JSONArray array = jsonObject.optJSONArray(type);
            if (array == null) {
                continue;
            }
            // The array is passed to the list parser as its JSON text. If the parser returns null,
            // the whole key is skipped.
            List<IMGroup> list = DDJsonUtils.parseList(array.toString(), IMGroup.class);
            if (list == null) {
                continue;
            }
            for (IMGroup group : list) {
                // The category key overwrites any type value parsed from the element itself. For
                // example, every group under "join" ends up with type "join".
                group.type = type;
                groups.add(group);
            }
        }
        return groups;
    }

    @Override
    public String toString() {
        return "IMGroup{" +
                "groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
