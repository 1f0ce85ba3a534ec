/*
 * isChoose holds the selection state.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * 社区的一个版块
 */
public class SeekhelpSectionBean implements Serializable {
	public String id;
	public String name;
	public boolean isChoose;
}
