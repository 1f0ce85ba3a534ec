/*
 * Checks the DDMap calls that answer through callbacks: reverse geocoding, place suggestions,
 * whether the device's fix lies within a radius of a point, and getting a map view. Each call is
 * followed by answer(). That helper drains the main looper, checks that no activity was started
 * and hands back what the shared callback stored. The location test supplies the fix through the
 * LocationClient.FIX_PROPERTY system property, and tearDown clears it.
 */
package com.alsavo.map.api;

import android.app.Activity;
import android.os.Looper;

import com.alsavo.base.exception.DDException;
import com.alsavo.commons.v3.emuns.DDMapType;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.map.bean.DDPoiInfoBean;
import com.alsavo.map.bean.DDReverseGeoCodeResultBean;
import com.alsavo.map.callback.DDLocationRangeListener;
import com.alsavo.map.callback.OnMapGetMapCallback;
import com.alsavo.map.viewholder.DDMapViewHolder;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 地图接口 DDMap：逆地理编码、是否在某点范围内、地图视图、地点联想，都由 alsavo://map/... 回答调用方（不打开地图页）
 */
@RunWith(RobolectricTestRunner.class)
public class DDMapTest {
    private Activity activity;
    /**
     * Holds the latest success data or exception from callback; answer() clears it after each
     * read.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() {
        DDUriController.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.FIX_PROPERTY);
    }

    /**
     * Success data and errors go into the same slot, so a test that casts the answer fails if an
     * error arrived instead.
     */
    private final DDUriCallback callback = new DDUriCallback() {
        @Override
        public void success(Object data) {
            result.set(data);
        }

        @Override
        public void error(DDException e) {
            result.set(e);
        }
    };

    private Object answer() {
        // Drains the main looper so callbacks posted there have run before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 没有打开任何页面
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // getAndSet(null) clears the slot so the next call cannot see a stale answer.
        return result.getAndSet(null);
    }

    @Test
    public void reverseGeoCoderAndSuggestionsAnswerTheCaller() {
        // Latitude and longitude are passed as strings, in that order.
        DDMap.reverseGeoCoder(activity, "30.2741", "120.1551", callback);
        DDReverseGeoCodeResultBean place = (DDReverseGeoCodeResultBean) answer();
        assertTrue(place.address, place.address.contains("杭州市") && place.address.contains("延安路"));
        // The result carries back the queried latitude within 1e-6.
        assertEquals(30.2741, place.location.latitude, 1e-6);

        DDMap.suggestionSearch(activity, "延安路", callback);
        List<DDPoiInfoBean> found = (List<DDPoiInfoBean>) answer();
        assertEquals("延安路", found.get(0).name);
        DDMap.suggestionSearch(activity, "没有这条路", callback);
        // A query with no matches answers with an empty list, not an error.
        assertTrue(((List<?>) answer()).isEmpty());
    }

    @Test
    public void locationRangeFromTheDevicesFix() {
        // A separate slot is needed because range results come through the listener rather than
        // callback.
        final AtomicReference<Object> range = new AtomicReference<>();
        DDLocationRangeListener listener = new DDLocationRangeListener() {
            @Override
            public void onLocationRange(boolean inRange) {
                range.set(inRange);
            }

            @Override
            public void onLocationRangeFail(String msg) {
                range.set(msg);
            }
        };
        // The fix is given as "latitude,longitude".
        System.setProperty(LocationClient.FIX_PROPERTY, "30.2741,120.1551");
        // The target is 0.0009 degrees off on both axes, about 100 m north and 86 m east at this
        // latitude. That is roughly 130 m in all, inside the radius argument of 500.
        DDMap.locationRange(activity, "30.2750", "120.1560", "500", listener);
        // Called only to drain the looper and check that no page opened; the answer slot is not
        // used here.
        answer();
        assertEquals(true, range.get());
        // This target is over a thousand kilometres from the fix, so it falls outside the radius.
        DDMap.locationRange(activity, "39.9151", "116.4039", "500", listener);
        answer();
        assertEquals(false, range.get());
        // 没有定位结果
        System.clearProperty(LocationClient.FIX_PROPERTY);
        // With no fix, the listener's failure method receives a message instead of a boolean.
        DDMap.locationRange(activity, "30.2750", "120.1560", "500", listener);
        answer();
        assertEquals("定位失败", range.get());
    }

    @Test
    public void getMapGivesAMapView() {
        DDMap.getMap(activity, new OnMapGetMapCallback() {
            @Override
            public void onSuccess(DDMapViewHolder viewHolder) {
                result.set(viewHolder);
            }

            @Override
            public void onFail(com.alsavo.commons.v3.exception.DDException e) {
                result.set(e);
            }
        });
        // The holder arrives through onSuccess, which stores it in result.
        DDMapViewHolder holder = (DDMapViewHolder) answer();
        assertTrue(holder.getView() instanceof MapView);
        holder.setMapType(DDMapType.MAP_TYPE_NORMAL);
        holder.setMapScaling(15);
        // setMapScaling(15) must show up as zoom level 15 in the underlying map's status.
        assertEquals(15f, ((MapView) holder.getView()).getMap().getMapStatus().zoom, 0.01);
    }
}
