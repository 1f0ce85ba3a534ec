/*
 * Broadcast receiver that reads a JSON push payload from an intent extra and parses it into a
 * DDPushMessage with Gson. The message is handed to DDModuleController.receiverMessage only when
 * the appid in its extra data equals the app GUID from DDConfig. Any exception along the way, such
 * as absent extras or malformed JSON, is caught and printed, so a bad broadcast is simply dropped.
 */
package com.alsavo.module.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.module.sdk.module.DDPushMessage;
import com.google.gson.Gson;

/**
 * @description: 推送消息接收
 */
public class DDModuleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String appid = DDConfig.getGUID();
            if (!TextUtils.isEmpty(appid)) {
                //获取消息内容
                String json = intent.getExtras().getString("com.avos.avoscloud.Data");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    DDPushMessage message = gson.fromJson(json, DDPushMessage.class);
                    if (message != null) {
                        DDPushMessage.PushExtraData extraData = message.getExtraData();
                        // Messages whose extra data is missing, has an empty appid, or carries an
                        // appid other than the GUID are discarded. An appid "A" against GUID "B"
                        // never reaches a module.
                        if (extraData != null && !TextUtils.isEmpty(extraData.getAppid()) && extraData.getAppid().equals(DDConfig.getGUID())) {
                            //消息属于当前应用时分发给对应模块
                            DDModuleController.receiverMessage(context, message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
