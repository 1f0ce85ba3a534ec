/*
 * Holds a module's name and its class name. There are no setters, so both stay null unless filled
 * by reflection, such as deserialization.
 */
package com.alsavo.module.sdk.base;

import java.io.Serializable;

/**
 * assets/modules/*.json 中一个sdk模块的配置：模块名与模块应用类(DDModuleContext的子类)
 */
public class DDModuleConfig implements Serializable {
    private String moduleName;
    private String moduleClass;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleClass() {
        return moduleClass;
    }
}
