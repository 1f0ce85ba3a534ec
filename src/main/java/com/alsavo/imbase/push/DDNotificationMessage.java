/*
 * Carries a push notification as an action name and a data string, and moves it between three
 * forms: UTF-8 JSON bytes with the keys "action" and "data", an Android Parcel, and the object
 * built by obtain. The byte-array constructor decodes the JSON form and encode produces it, while
 * the Parcel constructor and writeToParcel handle the Parcel form. For a group-members-join
 * action, the byte constructor replaces the raw JSON data with the notice text rendered by
 * GroupMembersJoinPush, so later readers of data see display text rather than JSON. IMPushManager
 * reads the action to pick a handler and the data to build hints.
 */
package com.alsavo.imbase.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.imbase.push.handlers.GroupMembersJoinPush;

import io.rong.imlib.MessageTag;
import io.rong.message.NotificationMessage;
import io.rong.push.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "DD:TxtMsg", flag = 1)
public class DDNotificationMessage extends NotificationMessage {
    private static final String TAG = "DDNotificationMessage";
    public String action;
    public String data;

    public static DDNotificationMessage obtain(String action, String data) {
        DDNotificationMessage pushTxtMsg = new DDNotificationMessage();
        pushTxtMsg.action = action;
        pushTxtMsg.data = data;
        return pushTxtMsg;
    }

    private DDNotificationMessage() {
    }

    /**
     * optString gives "" for a missing key, so action and data are normally non-null after
     * decoding. data stays null when a join payload does not parse into a bean, and both fields
     * stay null if the JSON itself throws JSONException.
     */
    public DDNotificationMessage(byte[] data) {
        DDLog.logThreadInfo("new obj");
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            action = jsonObj.optString("action");
            if (IMPushAction.GROUP_MEMBERS_JOIN.equals(action)) {
                String originData = jsonObj.optString("data");
                GroupMembersJoinPush joinPush = DDJsonUtils.parseBean(originData, GroupMembersJoinPush.class);
                // A join payload that fails to parse leaves data null, which
                // GroupMembersJoinPush.needDeleteMsg counts as empty.
                if (joinPush != null) {
                    this.data = joinPush.getHandledPushInfo();
                }

            } else {
                this.data = jsonObj.optString("data");
            }
            DDLog.d(TAG, "action = ", this.action, "\n", "data = ", this.data);
        } catch (JSONException e) {
            DDLog.e(TAG, "JSONException", e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        // JSONObject.put with a null value drops the key, so a null field comes back as "" when
        // these bytes are decoded.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("action", action);
            jsonObj.put("data", data);
        } catch (JSONException e) {
            DDLog.e(TAG, "JSONException", e.getMessage());
        }

        byte[] bytes = null;

        try {
            bytes = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Reads action and then data, the same order writeToParcel writes them; changing the order on
     * only one side would swap the two fields.
     */
    public DDNotificationMessage(Parcel in) {
        this.action = ParcelUtils.readFromParcel(in);
        this.data = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.action);
        ParcelUtils.writeToParcel(dest, this.data);
    }

    public static final Parcelable.Creator<DDNotificationMessage> CREATOR = new Parcelable.Creator<DDNotificationMessage>() {

        @Override
        public DDNotificationMessage createFromParcel(Parcel source) {
            return new DDNotificationMessage(source);
        }

        @Override
        public DDNotificationMessage[] newArray(int size) {
            return new DDNotificationMessage[size];
        }
    };

    @Override
    public String toString() {
        return "DDNotificationMessage{" +
                "action='" + action + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
