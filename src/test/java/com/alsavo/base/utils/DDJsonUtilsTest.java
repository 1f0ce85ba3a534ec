/*
 * Feeds literal JSON to DDJsonUtils. parseJsonBykey returns one key's value as text, so a nested
 * path is walked by passing one result into the next call. parseList, parseBean and toJson convert
 * to and from DDCacheBean.
 */
package com.alsavo.base.utils;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.dbbean.DDCacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 内容数据的 JSON 读取：按 key 逐级取值（组件的字段映射 a.b）、列表与对象解析，失败时为 "" 或 null。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDJsonUtilsTest {

    @Test
    public void parseJsonByKeyWalksPaths() {
        String data = "{\"price\":{\"now\":\"9.90\",\"origin\":12},\"title\":\"t\",\"empty\":null}";
        // The inner call returns the price object as JSON text, which the outer call parses again.
        assertEquals("9.90", DDJsonUtils.parseJsonBykey(DDJsonUtils.parseJsonBykey(data, "price"), "now"));
        // A numeric value comes back as its text, so 12 becomes "12".
        assertEquals("12", DDJsonUtils.parseJsonBykey(DDJsonUtils.parseJsonBykey(data, "price"), "origin"));
        assertEquals("", DDJsonUtils.parseJsonBykey(data, "missing"));
        // An explicit JSON null gives the same empty string as a missing key.
        assertEquals("", DDJsonUtils.parseJsonBykey(data, "empty"));
        assertEquals("", DDJsonUtils.parseJsonBykey("not json", "title"));
        // title's value t is not JSON, so reading any key from it falls back to "".
        assertEquals("", DDJsonUtils.parseJsonBykey(DDJsonUtils.parseJsonBykey(data, "title"), "x"));
    }

    @Test
    public void beansAndLists() {
        List<DDCacheBean> list = DDJsonUtils.parseList("[{\"url\":\"u1\",\"data\":\"d\"},{\"url\":\"u2\"}]", DDCacheBean.class);
        assertEquals(2, list.size());
        assertEquals("u2", list.get(1).getUrl());
        assertNull(DDJsonUtils.parseList("", DDCacheBean.class));
        // A JSON object where an array is expected gives null, not a one-element list.
        assertNull(DDJsonUtils.parseList("{\"url\":\"u1\"}", DDCacheBean.class));
        assertNull(DDJsonUtils.parseBean("[broken", DDCacheBean.class));
        // Serialising the first bean and parsing it back keeps its data field, d.
        DDCacheBean bean = DDJsonUtils.parseBean(DDJsonUtils.toJson(list.get(0)), DDCacheBean.class);
        assertEquals("d", bean.getData());
    }
}
