/*
 * Checks the external navigation URIs that DDUriController turns into intents for map apps. DEST
 * is a URL-encoded JSON destination with latitude, longitude and address. Each test opens a URI
 * from a plain activity and inspects the data Uri of the started intent, or null when nothing was
 * started. Gaode, Baidu and Tencent routes are covered, as are coordinate conversion by mode and
 * the rejection of incomplete or non-numeric coordinates.
 */
package com.alsavo.map;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alsavo.dduri.DDUriController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 外部导航：alsavo://navigator/{baidu,gaode}_route?destination={lat,lng,address}&mode=
 */
@RunWith(RobolectricTestRunner.class)
public class DDNavigatorContextTest {
    /**
     * The JSON is encoded once so it can sit in a query parameter without its braces, quotes and
     * colons breaking the URI.
     */
    private static final String DEST = Uri.encode("{\"lat\":\"39.915\",\"lng\":\"116.404\",\"address\":\"天安门\"}");
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DDUriController.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the next started intent from the application shadow; null means the router started
     * nothing, which the rejection cases rely on.
     */
    private Uri open(String uri) {
        DDUriController.openUri(activity, uri);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getData();
    }

    @Test
    public void gaodeWalkingRouteConvertsBaiduCoordinatesToGcj02() {
        Uri data = open("alsavo://navigator/gaode_route?destination=" + DEST);
        assertEquals("amapuri", data.getScheme());
        // Without a mode the Gaode route uses t=2, which the test name ties to walking, and it
        // converts the coordinates.
        assertEquals("2", data.getQueryParameter("t"));
        // BD-09 (39.915, 116.404) 约为 GCJ-02 (39.9090, 116.3976)
        assertEquals(39.9090, Double.parseDouble(data.getQueryParameter("dlat")), 0.0005);
        assertEquals(116.3976, Double.parseDouble(data.getQueryParameter("dlon")), 0.0005);
    }

    @Test
    public void otherModesAndBadDestinations() {
        // 驾车不转换坐标
        Uri drive = open("alsavo://navigator/gaode_route?mode=drive&destination=" + DEST);
        // The 1e-9 tolerance would fail even for a small shift, so the given 39.915 must pass
        // through as it is.
        assertEquals(39.915, Double.parseDouble(drive.getQueryParameter("dlat")), 1e-9);
        // 百度导航用原坐标打开百度地图
        Uri baidu = open("alsavo://navigator/baidu_route?destination=" + DEST);
        assertEquals("baidumap", baidu.getScheme());
        // 缺坐标时不打开任何应用
        assertNull(open("alsavo://navigator/gaode_route?destination=" + Uri.encode("{\"lat\":\"39.9\"}")));
    }

    @Test
    public void addressWithAnAmpersandAndACoordinateThatIsNoNumber() {
        Uri qq = open("alsavo://navigator/tencent_route?destination="
                + Uri.encode("{\"lat\":\"39.915\",\"lng\":\"116.404\",\"address\":\"A&B 商场\"}"));
        // getQueryParameter decodes the value, so the ampersand must have been encoded when the
        // route URI was built, or the address would be cut short.
        assertEquals("A&B 商场", qq.getQueryParameter("to"));
        // A latitude that is not a number also starts nothing.
        assertNull(open("alsavo://navigator/gaode_route?destination=" + Uri.encode("{\"lat\":\"北纬39.9\",\"lng\":\"116.4\"}")));
    }
}
