/*
 * Shared base for contact list entries: it stores a pinyin letters string and a section index,
 * which ContactsItem and ContactsSubItem inherit through the PinyinLetters and SectionIndex
 * interfaces.
 */
package com.alsavo.imbase.db.bean;

import com.alsavo.imbase.util.PinyinLetters;
import com.alsavo.imbase.util.SectionIndex;

public abstract class ContactsBaseItem implements PinyinLetters, SectionIndex {
    public String letters;
    /**
     * Stays 0 until setSectionIndex is called.
     */
    private int index = 0;

    @Override
    public int getSectionIndex() {
        return index;
    }

    @Override
    public void setSectionIndex(int sectionIndex) {
        this.index = sectionIndex;
    }

    @Override
    public String getLetters() {
        return letters;
    }

    @Override
    public void setLetters(String letters) {
        this.letters = letters;
    }
}
