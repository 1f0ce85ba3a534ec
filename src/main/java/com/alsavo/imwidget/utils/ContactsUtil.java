/*
 * Adds pinyin sort keys to contact or group-member lists, sorts them and inserts an index header
 * before each new first letter. For each item, the display name is converted to pinyin and stored
 * with its first character uppercased, and the list is then sorted with PinyinComparator. A second
 * pass copies the items into a new list and adds a header item whenever the first letter changes.
 * The contact version is also offered as an RxJava transformer that runs on every list emitted
 * upstream.
 */
package com.alsavo.imwidget.utils;

import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imwidget.pinyin.CharacterParser;
import com.alsavo.imwidget.pinyin.PinyinComparator;
import com.alsavo.imwidget.pinyin.PinyinUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

public class ContactsUtil {


    /**
     * Wraps the private method as a map step, so each emitted list is indexed and sorted on
     * whatever scheduler the stream uses at that point.
     */
    public static FlowableTransformer<List<ContactsItem>, List<ContactsItem>> addIndexAndSort() {
        return new FlowableTransformer<List<ContactsItem>, List<ContactsItem>>() {
            @Override
            public Publisher<List<ContactsItem>> apply(Flowable<List<ContactsItem>> upstream) {
                return upstream.map(new Function<List<ContactsItem>, List<ContactsItem>>() {
                    @Override
                    public List<ContactsItem> apply(@NonNull List<ContactsItem> contactsItems) throws Exception {
                        return addIndexAndSort(contactsItems);
                    }
                });
            }
        };
    }

    /**
     * The source list is changed in place: its letters are set and it is sorted. The returned list
     * is a new one that also holds the headers. Example: if letters come out as "A…", "B…", "B…"
     * after sorting, the result is [A header, item, B header, item, item].
     */
    private static List<ContactsItem> addIndexAndSort(List<ContactsItem> source) {
        // 首先给数据加上拼音
        for (int i = 0; i < source.size(); i++) {
            ContactsItem myGroupItem = source.get(i);
            String pinyin = CharacterParser.getInstance().getSpelling(myGroupItem.getShowName());
            myGroupItem.letters = PinyinUtils.replaceFirstCharacterWithUppercase(pinyin);
        }

        // 排序
        Collections.sort(source, PinyinComparator.instance);

        // 加上索引标题
        List<ContactsItem> result = new ArrayList<>();
        // Starting from char 0 means the first item always gets a header, unless its letters begin
        // with char 0.
        char mark = 0;
        for (int i = 0; i < source.size(); i++) {
            ContactsItem myGroupItem = source.get(i);
            // letters must be non-empty, otherwise charAt(0) throws
            // StringIndexOutOfBoundsException.
            char c = myGroupItem.letters.charAt(0);
            if (c != mark) {
                mark = c;
                // A header holds only the letter, as its nick name and as its section index.
                ContactsItem chItem = new ContactsItem();
                chItem.nick_name = String.valueOf(c);
                chItem.setSectionIndex(c);
                result.add(chItem);
            }
            result.add(myGroupItem);
        }
        return result;
    }

    // 群成员排序
    public static List<IMGroupMember> addIndexAndSortInGroupMember(List<IMGroupMember> source) {
        // 首先给数据加上拼音
        for (int i = 0; i < source.size(); i++) {
            // Same algorithm as for contacts, applied to group members, whose letters are set
            // through setLetters and whose headers use nickName.
            IMGroupMember myGroupItem = source.get(i);
            String pinyin = CharacterParser.getInstance().getSpelling(myGroupItem.getShowName());
            myGroupItem.setLetters(PinyinUtils.replaceFirstCharacterWithUppercase(pinyin));
        }

        // 排序
        Collections.sort(source, PinyinComparator.instance);

        // 加上索引标题
        List<IMGroupMember> result = new ArrayList<>();
        char mark = 0;
        for (int i = 0; i < source.size(); i++) {
            IMGroupMember myGroupItem = source.get(i);
            char c = myGroupItem.getLetters().charAt(0);
            if (c != mark) {
                mark = c;
                IMGroupMember chItem = new IMGroupMember();
                chItem.nickName = String.valueOf(c);
                chItem.setSectionIndex(c);
                result.add(chItem);
            }
            result.add(myGroupItem);
        }
        return result;
    }

}
