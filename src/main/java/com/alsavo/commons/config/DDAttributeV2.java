package com.alsavo.commons.config;

public class DDAttributeV2 {
}
