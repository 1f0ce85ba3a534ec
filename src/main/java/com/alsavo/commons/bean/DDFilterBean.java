package com.alsavo.commons.bean;

public class DDFilterBean {
}
