/*
 * Event with public fields describing a video: a single stream given by title, cover picture,
 * author and m3u8 address, or an index, optionally into a list of components. Each constructor
 * fills one of these field sets plus type, leaving the others null or zero, and isConsume starts
 * false.
 */
package com.alsavo.baseui.event;

import com.alsavo.commons.v2.bean.DDComponentBean;

import java.util.List;

public class DDVideoEvent {
    public static int SINGLE_DATA_PROVIDER = 1;
    public static int MULTI_DATA_PROVIDER = 2;
    public static int CONTROLLER = 3;

    public String m3u8;
    public int index;
    public String title;
    public String indexpic;
    public String author;
    public boolean isConsume = false;
    public int type = 0;
    public List<DDComponentBean> cmplist;

    public DDVideoEvent(String title, String indexpic, String author, String m3u8, int type) {
        this.title = title;
        this.indexpic = indexpic;
        this.author = author;
        this.m3u8 = m3u8;
        this.type = type;
    }

    public DDVideoEvent(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public DDVideoEvent(int index, List<DDComponentBean> cmplist, int type) {
        this.index = index;
        this.cmplist = cmplist;
        this.type = type;
    }
}
