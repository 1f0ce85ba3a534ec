/*
 * Orders PinyinLetters by letter string: entries starting with "@" come first, entries starting
 * with "#" come last, and entries in the same group keep plain String order.
 */
package com.alsavo.imwidget.pinyin;

import com.alsavo.imbase.util.PinyinLetters;

import java.util.Comparator;

public class PinyinComparator
        implements Comparator<PinyinLetters> {

    /**
     * Shared instance; the comparator holds no state.
     */
    public static PinyinComparator instance = new PinyinComparator();

    @Override
    public int compare(PinyinLetters letters, PinyinLetters t1) {
        if (letters.getLetters().startsWith("@") == t1.getLetters().startsWith("@")
                && letters.getLetters().startsWith("#") == t1.getLetters().startsWith("#"))
            return letters.getLetters().compareTo(t1.getLetters());
        // Reached only when the two differ in group, e.g. "@b" vs "a" returns -1 and "#a" vs "z"
        // returns 1.
        if (letters.getLetters().startsWith("@") || t1.getLetters().startsWith("#"))
            return -1;
        else if (letters.getLetters().startsWith("#") || t1.getLetters().startsWith("@")) {
            return 1;
        } else {
            return letters.getLetters().compareTo(t1.getLetters());
        }
    }
}
