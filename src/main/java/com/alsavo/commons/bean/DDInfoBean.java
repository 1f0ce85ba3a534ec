/*
 * Single flag read from the app info data.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * 应用信息（getappinfos）：开发者是否已认证
 */
public class DDInfoBean implements Serializable {
	public boolean developer_auth;
}
