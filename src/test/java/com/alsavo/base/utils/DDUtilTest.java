/*
 * Fixes the JVM default time zone to GMT+08:00 and the default locale to US around each test, so
 * DDUtil's local-time results are predictable. It then checks ISO8601 parsing, the fallbacks on
 * unparseable input, and the formatting of durations and numbers.
 */
package com.alsavo.base.utils;

import com.alsavo.base.context.DDApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 接口数据的时间（ISO8601）与数字的解析、格式化：模板函数、列表时间、价格都靠它们。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDUtilTest {

    private TimeZone mZone;
    private Locale mLocale;

    @Before
    public void setUp() {
        // The old defaults are saved first so that tearDown can restore them; both are JVM-wide
        // and would otherwise carry over into later test classes.
        mZone = TimeZone.getDefault();
        mLocale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
        Locale.setDefault(mLocale);
    }

    @Test
    public void iso8601FormsParseToTheSameInstant() {
        long utc = DDUtil.coverIso8601ToLong("2016-05-12T02:20:30Z");
        assertEquals(1463019630000L, utc);
        // 10:20:30 at +08:00 is 02:20:30 UTC, so the offset form must give the same milliseconds.
        assertEquals(utc, DDUtil.coverIso8601ToLong("2016-05-12T10:20:30+08:00"));
        // Fractional seconds add their milliseconds: .123 gives utc + 123.
        assertEquals(utc + 123, DDUtil.coverIso8601ToLong("2016-05-12T02:20:30.123Z"));
        // 没有时区时按本地时间
        assertEquals(utc, DDUtil.coverIso8601ToLong("2016-05-12 10:20:30"));
        // Output is in the default zone, so 02:20 UTC shows as 10:20 in GMT+08:00.
        assertEquals("2016-05-12 10:20", DDUtil.converIso8601SimpleTime("2016-05-12T02:20:30Z"));
        assertEquals("2016.05.12", DDUtil.converIso8601Time("yyyy.MM.dd", "2016-05-12T02:20:30Z"));
    }

    @Test
    public void unparseableTimesFallBack() {
        assertNull(DDUtil.converIso8601Date("yesterday"));
        assertNull(DDUtil.converIso8601Date(null));
        // Month 13 cannot be parsed; the result is 0 rather than an exception.
        assertEquals(0L, DDUtil.coverIso8601ToLong("2016-13-45"));
        // 解析不了时原样显示
        assertEquals("yesterday", DDUtil.converIso8601Time("yyyy-MM-dd", "yesterday"));
    }

    @Test
    public void durationsAndNumbers() {
        // 3723000 ms is 1 h 2 min 3 s. When there are whole days, a day count and 天 come before
        // the clock part, so two days plus five seconds reads 2天00:00:05.
        assertEquals("01:02:03", DDUtil.formatOfDate(3723000L));
        assertEquals("2天00:00:05", DDUtil.formatOfDate(2 * 86400000L + 5000));
        // formatTime leaves out the hour field below one hour (65000 ms gives 01:05) and shows it
        // from one hour on.
        assertEquals("01:05", DDUtil.formatTime(65000L));
        assertEquals("01:00:00", DDUtil.formatTime(3600000L));
        assertEquals("12.50", DDUtil.getTwoDecimalFormat(12.5));
        assertEquals("3.00", DDUtil.getTwoDecimalFormat("3"));
        assertEquals(7, DDUtil.parseInt("7"));
        // Decimal text is truncated, not rounded: "3.9" gives 3. Non-numeric text gives 0.
        assertEquals(3, DDUtil.parseInt("3.9"));
        assertEquals(0, DDUtil.parseInt("abc"));
        // Only JSON object text counts; a plain date string does not.
        assertTrue(DDUtil.isJSONObjectStr("{\"start\":\"a\"}"));
        assertFalse(DDUtil.isJSONObjectStr("2016-05-12"));
    }
}
