package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * v2 配置属性的基类
 */
public class DDAttributeV2 implements Serializable {
}
