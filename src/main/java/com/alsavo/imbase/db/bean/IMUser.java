/*
 * Holds a nullable Long Id and a targetId string, set through the two-argument constructor or the
 * setters; the empty constructor leaves both null.
 */
package com.alsavo.imbase.db.bean;

public class IMUser {
    private Long Id;

    private String targetId;

    public IMUser(Long Id, String targetId) {
        this.Id = Id;
        this.targetId = targetId;
    }

    public IMUser() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
