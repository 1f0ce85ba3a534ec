/*
 * Holds one group's display option, whether members' group nicknames are shown, keyed by groupId;
 * IMGroupOptConfigDao maps it to a table row and builds it with the two-argument constructor.
 */
package com.alsavo.imbase.db.bean;

public class IMGroupOptConfig {
    public String groupId;

    /**
     * False when the object is built through the empty constructor.
     */
    public boolean showGroupNickName;

    public IMGroupOptConfig(String groupId, boolean showGroupNickName) {
        this.groupId = groupId;
        this.showGroupNickName = showGroupNickName;
    }

    public IMGroupOptConfig() {
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean getShowGroupNickName() {
        return this.showGroupNickName;
    }

    public void setShowGroupNickName(boolean showGroupNickName) {
        this.showGroupNickName = showGroupNickName;
    }

    @Override
    public String toString() {
        return "IMGroupOptConfig{" +
                "groupId='" + groupId + '\'' +
                ", showGroupNickName=" + showGroupNickName +
                '}';
    }
}
