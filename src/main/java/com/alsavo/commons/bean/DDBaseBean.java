package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * 数据 bean 的基类（可序列化，随 Intent / Bundle 传递）
 */
public class DDBaseBean implements Serializable {
}
