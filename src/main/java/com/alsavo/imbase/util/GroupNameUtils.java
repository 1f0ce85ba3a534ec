/*
 * Declares an empty public class with no fields or methods.
 */
package com.alsavo.imbase.util;

public class GroupNameUtils {
}
