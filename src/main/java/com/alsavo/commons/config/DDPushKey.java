package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 推送的应用 id 与 key
 */
public class DDPushKey implements Serializable {
	public String avAppId;
	public String avAppKey;
}
