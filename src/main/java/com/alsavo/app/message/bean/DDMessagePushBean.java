/*
 * Holds one push message as public string fields, plus an isChose flag, false by default, that
 * marks selection; being Serializable lets instances be written as Java serialized objects.
 */
package com.alsavo.app.message.bean;

import java.io.Serializable;

/**
 * 文件Name : DDMessagePushBean
 * <p/>
 * 功能描述 ：消息推送
 */
public class DDMessagePushBean implements Serializable {
    public boolean isChose = false;

    public String app_id;
    public String create_time;
    public String device_type;
    public String event;
    public String id;
    public String msg;
    public String notification_id;
    public String open_mode;
    public String push_time;
    public String status;
    public String title;
    public String user_id;
    public String user_name;
}
