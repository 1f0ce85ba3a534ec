/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.alsavo.app.listui10;

public class ListUI10 {
}
