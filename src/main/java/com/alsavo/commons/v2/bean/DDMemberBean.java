package com.alsavo.commons.v2.bean;

public class DDMemberBean {
}
