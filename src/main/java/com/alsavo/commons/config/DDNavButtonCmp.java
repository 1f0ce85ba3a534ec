package com.alsavo.commons.config;

public class DDNavButtonCmp {
}
