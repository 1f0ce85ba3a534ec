/*
 * Declares a getter and setter for an integer section index on implementing objects.
 */
package com.alsavo.imbase.util;

public interface SectionIndex {
    int getSectionIndex();

    void setSectionIndex(int sectionIndex);
}
