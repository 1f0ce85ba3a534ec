/*
 * Declares a getter and setter for a letters string on implementing objects.
 */
package com.alsavo.imbase.util;

public interface PinyinLetters {
    String getLetters();

    void setLetters(String letters);
}
