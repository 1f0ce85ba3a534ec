/*
 * Navigation bar style with left, center and right button lists; no field is defaulted.
 */
package com.alsavo.commons.config;

import java.io.Serializable;
import java.util.List;

/**
 * 导航栏（老版配置）
 */
public class DDNavBar implements Serializable {
	public DDColor bg;
	public int height;
	public boolean isBlur;
	public DDColor textColor;
	public int textSize;
	public DDTitleContent titleContent;
	public DDDivider divider;
	public List<DDNavButtonCmp> left;
	public List<DDNavButtonCmp> center;
	public List<DDNavButtonCmp> right;
}
