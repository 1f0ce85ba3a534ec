package com.alsavo.map.bean;

import java.io.Serializable;

/**
 * 地图数据对象的基类（可序列化，以便在页面和回调间传递）
 */
public class DDBaseMapBean implements Serializable {
}
