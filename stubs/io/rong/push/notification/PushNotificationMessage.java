/*
 * Stand-in for RongCloud's io.rong.push.notification.PushNotificationMessage, written from its callers:
 * the content of a push notification as PushMessageReceiver gets it.
 */
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.common.ParcelUtils;

public class PushNotificationMessage implements Parcelable {
    private String senderId;
    private String senderName;
    private String targetId;
    private String targetUserName;
    private String pushTitle;
    private String pushContent;
    private String extra;

    public PushNotificationMessage(String senderId, String senderName, String targetId, String targetUserName,
                                   String pushTitle, String pushContent, String extra) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.targetId = targetId;
        this.targetUserName = targetUserName;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.extra = extra;
    }

    protected PushNotificationMessage(Parcel in) {
        senderId = ParcelUtils.readFromParcel(in);
        senderName = ParcelUtils.readFromParcel(in);
        targetId = ParcelUtils.readFromParcel(in);
        targetUserName = ParcelUtils.readFromParcel(in);
        pushTitle = ParcelUtils.readFromParcel(in);
        pushContent = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, senderId);
        ParcelUtils.writeToParcel(dest, senderName);
        ParcelUtils.writeToParcel(dest, targetId);
        ParcelUtils.writeToParcel(dest, targetUserName);
        ParcelUtils.writeToParcel(dest, pushTitle);
        ParcelUtils.writeToParcel(dest, pushContent);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
