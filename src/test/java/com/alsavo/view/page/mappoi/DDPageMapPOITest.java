/*
 * Opens the map page of module 24 and checks the markers on its map: there is one for each news
 * with an address. Marker clicks start an item page only when the marker carries an index. The
 * markers are read through a package-private BaiduMap method by reflection. Before they are read,
 * shownMarkers waits, by wall clock, for the page to draw them.
 */
package com.alsavo.view.page.mappoi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.view.page.PageTestSupport;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 地图资讯（模块24）：有地址（address 的 lat、lng）的资讯各是地图上的一个标注
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPageMapPOITest extends PageTestSupport {

    /**
     * Depth-first search for the first MapView under the view; null if there is none, and the
     * reflective calls that use it would then fail.
     */
    private static MapView mapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = mapView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The markers the stand-in's map holds (BaiduMap.markers, package-private). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapView map) throws Exception {
        // getDeclaredMethod with setAccessible reaches the package-private markers method, which
        // has no public counterpart.
        Method markers = BaiduMap.class.getDeclaredMethod("markers");
        markers.setAccessible(true);
        return (List<Marker>) markers.invoke(map.getMap());
    }

    /** The markers once the page has drawn them. */
    private static List<Marker> shownMarkers(Activity page) throws Exception {
        waitForText(page, "地图资讯");
        MapView map = mapView(page.getWindow().getDecorView());
        List<Marker> markers = markers(map);
        // Up to 20 s: each pass idles the looper through waitForText, sleeps and reads the markers
        // again; the list is returned even if still empty, and the size assertion then fails.
        long end = System.currentTimeMillis() + 20000;
        while (markers.isEmpty() && System.currentTimeMillis() < end) {
            waitForText(page, "地图资讯");
            Thread.sleep(50);
            markers = markers(map);
        }
        return markers;
    }

    @Test
    public void aMarkerForEachNewsWithAnAddress() throws Exception {
        List<Marker> markers = shownMarkers(open("alsavo://map_poi_container?module_id=24"));
        // 104、105、106 有地址
        assertEquals(3, markers.size());
        // The first marker's latitude must match 30.2590 to within 1e-6.
        assertEquals(30.2590, markers.get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void aMarkerWithoutItsIndexOpensNoItem() throws Exception {
        Activity page = open("alsavo://map_poi_container?module_id=24");
        List<Marker> markers = shownMarkers(page);
        // The marker click listener is read by reflection, so the test calls onMarkerClick
        // directly instead of tapping the map.
        Method listener = BaiduMap.class.getDeclaredMethod("getMarkerClickListener");
        listener.setAccessible(true);
        BaiduMap.OnMarkerClickListener click = (BaiduMap.OnMarkerClickListener) listener.invoke(mapView(page.getWindow().getDecorView()).getMap());
        Marker tagged = markers.get(0);
        Marker untagged = markers.get(1);
        // With index removed from its extra info, this marker has no item to open.
        untagged.getExtraInfo().remove("index");
        click.onMarkerClick(untagged);
        // getNextStartedActivity removes the intent it returns, so each check sees only the click
        // just before it: the untagged marker starts nothing, the tagged one starts one activity,
        // and the untagged one still starts nothing afterwards.
        assertNull(shadowOf(page).getNextStartedActivity());
        click.onMarkerClick(tagged);
        assertNotNull(shadowOf(page).getNextStartedActivity());
        click.onMarkerClick(untagged);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
