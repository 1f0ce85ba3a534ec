package com.alsavo.commons.config;

public class DDAnimation {
}
