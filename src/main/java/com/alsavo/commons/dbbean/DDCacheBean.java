package com.alsavo.commons.dbbean;

public class DDCacheBean {
}
