package com.alsavo.commons.bean;

public class SeekhelpReplyBean {
}
