package com.alsavo.commons.config;

public class DDNavBar {
}
