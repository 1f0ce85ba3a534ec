/*
 * Describes a push payload: the module that should receive it and, in a nested holder, the app
 * identifier. There are only getters, so every field stays null unless filled by reflection.
 */
package com.alsavo.module.sdk.module;

import java.io.Serializable;

/**
 * 推送消息（推送数据的 JSON）：moduleName 为接收消息的模块，extraData.appid 为应用的 GUID
 */
public class DDPushMessage implements Serializable {

    private String moduleName;
    private PushExtraData extraData;

    public String getModuleName() {
        return moduleName;
    }

    public PushExtraData getExtraData() {
        return extraData;
    }

    public static class PushExtraData implements Serializable {

        private String appid;

        public String getAppid() {
            return appid;
        }
    }
}
