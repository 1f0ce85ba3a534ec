package com.alsavo.commons.v2.config;

public class DDComponentConfig {
}
