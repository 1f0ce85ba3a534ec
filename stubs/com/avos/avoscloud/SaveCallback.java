/*
 * Stand-in for LeanCloud's com.avos.avoscloud.SaveCallback, written from its callers: told when a
 * background save ends; e is null on success.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
