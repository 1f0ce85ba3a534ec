package com.alsavo.commons.config;

public class DDV2BorderConfig {
}
