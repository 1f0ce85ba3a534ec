/*
 * Registration record whose class fields hold class names as strings. DDComponentController
 * instantiates viewClass by reflection.
 */
package com.alsavo.commons.v3.properties;

import java.io.Serializable;

/**
 * assets/view/*.json 中一个视图的登记：视图名 → 配置类、视图类、数据解析类、视图类型
 */
public class DDViewProperties implements Serializable {
    public String viewName;
    public String configClass;
    public String viewClass;
    public String parseClass;
    /**
     * 视图类型，如component_item(列表项)
     */
    public String viewType;
}
