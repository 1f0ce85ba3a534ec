/*
 * Checks the pinyin sorting of group members with section header rows, and CharacterParser's
 * spelling of mixed text. Header rows are IMGroupMember entries whose getSectionIndex is positive.
 * The test renders each header in brackets so that the whole sequence can be compared as one
 * string.
 */
package com.alsavo.imwidget.utils;

import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imwidget.pinyin.CharacterParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 群成员按拼音排序、每个首字母前插入索引行；非字母开头的归入最后的 "#"。
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsUtilTest {

    private static IMGroupMember member(String nick) {
        IMGroupMember m = new IMGroupMember();
        m.nickName = nick;
        return m;
    }

    @Test
    public void membersSortedByPinyinWithLetterHeaders() {
        List<IMGroupMember> source = new ArrayList<>();
        // The names mix Chinese, digits and Latin letters, so both letter sections and the
        // trailing # section appear.
        for (String name : new String[]{"张三", "李四", "123", "阿明", "bob", "刘备"}) {
            source.add(member(name));
        }
        List<IMGroupMember> result = ContactsUtil.addIndexAndSortInGroupMember(source);

        StringBuilder shown = new StringBuilder();
        for (IMGroupMember m : result) {
            shown.append(m.getSectionIndex() > 0 ? "[" + m.getShowName() + "]" : m.getShowName()).append(' ');
        }
        assertEquals("[A] 阿明 [B] bob [L] 李四 刘备 [Z] 张三 [#] 123 ", shown.toString());
        // Index 4 is the L header, after [A], 阿明, [B] and bob; a header's section index is the
        // letter's char value.
        assertEquals('L', result.get(4).getSectionIndex());
        // Index 8 is 张三, whose letters keep the first letter upper case, unlike getSpelling below.
        assertEquals("Zhangsan", result.get(8).getLetters());
    }

    @Test
    public void spellingIsLowerCasePinyinOtherCharactersKept() {
        assertEquals("zhangsan", CharacterParser.getInstance().getSpelling("张三"));
        // Digits and spaces pass through unchanged, and Chinese characters become lower-case
        // pinyin with no separator.
        assertEquals("wang5 ge", CharacterParser.getInstance().getSpelling("王5 哥"));
        // Null input gives an empty string rather than an exception.
        assertEquals("", CharacterParser.getInstance().getSpelling(null));
        assertTrue(CharacterParser.getInstance().getSpelling("李四").contains("si"));
    }
}
