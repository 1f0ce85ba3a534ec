/*
 * Stand-in for Baidu location SDK's com.baidu.location.LocationClient (the location service can't be
 * had), written from its callers. start() reports a fix to the registered listeners on the main thread
 * (one fix, or one every scanSpan ms when that is 1000 or more, until stop()). The fix is the one the
 * setting gives: the system property "baidu.location.fix" = "latitude,longitude[,radius]" (bd09ll),
 * else the freshest last-known fix of the device's own location providers; with neither, locType 62
 * (TypeCriteriaException). When the option asks for the address, it is that of the nearest place in
 * the gazetteer (stubs/res/raw/baidu_gazetteer.txt).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String FIX_PROPERTY = "baidu.location.fix";
    private static final float DEFAULT_RADIUS = 40f;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        SDKInitializer.initialize(context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix while started: 0 when asked, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(report);
        return 0;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        // Coordinates are never converted: a device fix is in WGS84 and the property fix is used
        // as given, yet both are labelled with the option's coorType. Baidu's client returns them
        // converted to that type.
        location.setCoorType(option.getCoorType());
        location.setTime(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString());
        double[] fix = settingFix();
        if (fix == null) {
            Location device = deviceFix();
            if (device != null) {
                fix = new double[]{device.getLatitude(), device.getLongitude(),
                        device.hasAccuracy() ? device.getAccuracy() : DEFAULT_RADIUS};
                // A last-known fix of any age is reported as current. Only a GPS-provider fix gets
                // 61 and every other fix 161, so locType 63, 66 or 167 never comes from this
                // client as it can from Baidu's.
                location.setLocType(LocationManager.GPS_PROVIDER.equals(device.getProvider())
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            }
        } else {
            location.setLocType(BDLocation.TypeNetWorkLocation);
        }
        if (fix == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLatitude(fix[0]);
        location.setLongitude(fix[1]);
        location.setRadius((float) fix[2]);
        if (option.isNeedAddress()) {
            Gazetteer.Place place = Gazetteer.nearest(context, fix[0], fix[1]);
            if (place != null) {
                // The country is always 中国 and the rest is taken from whichever gazetteer place is
                // nearest, even for a fix far away. Baidu's client gives the address at the fix
                // itself.
                location.setCountry("中国");
                location.setProvince(place.province);
                location.setCity(place.city);
                location.setDistrict(place.district);
                location.setStreet(place.street);
                location.setAddrStr("中国" + place.address());
            }
        }
        return location;
    }

    private static double[] settingFix() {
        String value = System.getProperty(FIX_PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 2 ? Double.parseDouble(parts[2].trim()) : DEFAULT_RADIUS};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Location deviceFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.isOpenGps()) {
                continue;
            }
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException e) {
                // no location permission: this provider gives nothing
            }
        }
        return best;
    }
}
