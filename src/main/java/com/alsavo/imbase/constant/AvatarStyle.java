/*
 * Keeps app-wide avatar and unread-badge display switches in static fields; callers change them
 * through the two setters and read them through the query methods.
 */
package com.alsavo.imbase.constant;

public class AvatarStyle {

    private static boolean sNewMsgStyleIsNumber;

    private static boolean sIsContactsAvatarCircle = true;

    /**
     * Reads the same flag as circleInContacts, so one call to setContactsAvatarCircle changes
     * both.
     */
    public static boolean circleInCVS() {
        return sIsContactsAvatarCircle;
    }

    public static boolean circleInContacts() {
        return sIsContactsAvatarCircle;
    }

    /**
     * Always true, whatever the setters hold.
     */
    public static boolean circle() {
        return true;
    }

    public static void setContactsAvatarCircle(boolean isCircle) {
        sIsContactsAvatarCircle = isCircle;
    }

    public static void setNewMsgStyle(boolean isNumber) {
        sNewMsgStyleIsNumber = isNumber;
    }

    public static boolean showUnReadNumber() {
        return sNewMsgStyleIsNumber;
    }
}
