package com.alsavo.commons.constants;

public class DDConstants {
}
