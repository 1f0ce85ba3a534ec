/*
 * Exercises DDSqlite through the cart cache helpers and the data cache helpers, each test on a
 * database created for the Robolectric application. The cart tests replace, read, update and
 * delete rows, and look rows up by product or by sku and product. The data cache test checks that
 * the auto-increment key is written back, that only the newest row per url is kept, and
 * caller-given ordering. commodity builds the cart rows.
 */
package com.alsavo.base.db;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartSku;
import com.alsavo.baseui.utils.DDCacheUtils;
import com.alsavo.baseui.utils.DDCartCacheUtils;
import com.alsavo.commons.dbbean.DDCacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * DDSqlite 的表映射：每个实体类一张表，字段为列，int 主键自增并写回，对象字段以 JSON 存取，
 * 条件由调用方给出、字段值作为参数写入。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDSqliteTest {

    /**
     * Fills the fields the tests read back: a string key, an int count, the float 9.5, a boolean
     * and a map. One row therefore covers plain columns and an object column stored as JSON.
     */
    private static DDCartCommodity commodity(String id, String product, String subject, int number) {
        DDCartCommodity c = new DDCartCommodity();
        c.id = id;
        c.product = product;
        c.subject = subject;
        c.number = number;
        c.unit_price = 9.5f;
        c.valid = true;
        c.messages = new HashMap<String, String>();
        c.messages.put("note", "gift");
        return c;
    }

    /** 购物车缓存：整表替换、按商品查、改数量、删除；字符串主键，对象字段与带引号的值都原样读回 */
    @Test
    public void cartCacheRoundTrip() {
        DDSqlite db = DDSqlite.create(RuntimeEnvironment.getApplication());
        // "Tom's cup" contains a single quote, so reading it back unchanged shows values are bound
        // as parameters and not pasted into the SQL text.
        DDCartCacheUtils.addAllValidCartData(db, Arrays.asList(
                commodity("1", "p1", "Tom's cup", 2),
                commodity("2", "p2", "pen", 1)));

        // Lookup is by product ("p1"), not by the row id "1".
        DDCartCommodity found = DDCartCacheUtils.getValidCommodityDataById(db, "p1");
        assertNotNull(found);
        assertEquals("Tom's cup", found.subject);
        assertEquals(2, found.number);
        assertEquals(9.5f, found.unit_price, 0.001f);
        assertTrue(found.valid);
        assertEquals("gift", found.messages.get("note"));

        found.number = 5;
        // Only the p1 row changes to 5, while p2 keeps its number 1.
        DDCartCacheUtils.updateCommities(db, Arrays.asList(found));
        assertEquals(5, DDCartCacheUtils.getValidCommodityDataById(db, "p1").number);
        assertEquals(1, DDCartCacheUtils.getValidCommodityDataById(db, "p2").number);

        DDCartCacheUtils.deleteCommdition(db, "p1");
        assertNull(DDCartCacheUtils.getValidCommodityDataById(db, "p1"));
        // After deleting p1 one valid row, p2, is left.
        assertEquals(1, DDCartCacheUtils.getValidCommodities(db).size());

        // addAllValidCartData replaces the whole table. After adding p3 alone, p2 is gone and the
        // list holds only p3.
        DDCartCacheUtils.addAllValidCartData(db, Arrays.asList(commodity("3", "p3", "ink", 1)));
        List<DDCartCommodity> all = DDCartCacheUtils.getValidCommodities(db);
        assertEquals(1, all.size());
        assertEquals("p3", all.get(0).product);
    }

    /** 按规格查购物车缓存：对象字段 sku 另存 sku_id 列，给出的 "sku_id =... and product=..." 条件可用 */
    @Test
    public void cartCacheFindsBySkuId() {
        DDSqlite db = DDSqlite.create(RuntimeEnvironment.getApplication());
        DDCartCommodity red = commodity("1", "p1", "cup", 1);
        red.sku = new DDCartSku();
        red.sku.sku_id = "s-red";
        red.sku.properties_name = "颜色:红色";
        // Both rows share product p1 and differ only in sku, so the separate sku_id column is what
        // tells them apart.
        DDCartCommodity blue = commodity("2", "p1", "cup", 3);
        blue.sku = new DDCartSku();
        blue.sku.sku_id = "s-blue";
        DDCartCacheUtils.addAllValidCartData(db, Arrays.asList(red, blue));

        DDCartCommodity found = DDCartCacheUtils.getValidCommodityDataBySkuId(db, "s-blue", "p1");
        assertNotNull(found);
        assertEquals(3, found.number);
        assertEquals("s-blue", found.sku.sku_id);
        // getSkuProName returns the stored properties_name; only the red row has one.
        assertEquals("颜色:红色", DDCartCacheUtils.getValidCommodityDataBySkuId(db, "s-red", "p1").getSkuProName());
        // A matching sku with another product gives null, so both parts of the condition apply.
        assertNull(DDCartCacheUtils.getValidCommodityDataBySkuId(db, "s-red", "p2"));
    }

    /** 数据缓存：自增主键保存后写回，同一地址只留最新一条，按主键排序读出 */
    @Test
    public void dataCacheKeepsNewestPerUrl() {
        DDSqlite db = DDSqlite.create(RuntimeEnvironment.getApplication());
        DDCacheBean first = new DDCacheBean("http://a/list", "[1]");
        // save writes the auto-increment _id back into the object, which is why it is above 0
        // right after saving.
        db.save(first);
        assertTrue(first.get_id() > 0);
        DDCacheUtils.saveCache(db, new DDCacheBean("http://b/list", "[9]"));
        // Saving the same url again replaces its row: the [1] row is removed and [2] kept, which
        // the size of 2 below confirms.
        DDCacheUtils.saveCache(db, new DDCacheBean("http://a/list", "[2]"));

        assertEquals("[2]", DDCacheUtils.readCache(db, "http://a/list").getData());
        assertEquals("[9]", DDCacheUtils.readCache(db, "http://b/list").getData());
        // With ids 1, 2 and 3 for [1], [9] and [2], the [1] row is gone and DESC order puts a/list
        // (3) before b/list (2).
        List<DDCacheBean> ordered = db.findAllByWhere(DDCacheBean.class, null, "_id", "DESC");
        assertEquals(2, ordered.size());
        assertEquals("http://a/list", ordered.get(0).getUrl());
        // A caller-written where clause that matches no row gives null.
        assertNull(db.findByWhere(DDCacheBean.class, "url='http://c'"));
    }
}
