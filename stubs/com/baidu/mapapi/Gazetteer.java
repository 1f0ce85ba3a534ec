/*
 * Part of the Baidu map stand-in (stubs/com/baidu): the places of the gazetteer data file
 * (stubs/res/raw/baidu_gazetteer.txt), read once, and the one nearest a point. Reverse geocoding,
 * place suggestions and the location client's address come from here.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Gazetteer {
    private static List<Place> sPlaces;

    public static final class Place {
        public final double latitude;
        public final double longitude;
        public final String province;
        public final String city;
        public final String district;
        public final String street;

        Place(double latitude, double longitude, String province, String city, String district, String street) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
        }

        /** e.g. "北京市东城区东长安街"; the province leads when the city is not itself one. */
        public String address() {
            return (province.equals(city) ? "" : province) + city + district + street;
        }
    }

    private Gazetteer() {
    }

    /** Every place; none when there is no context. */
    public static synchronized List<Place> places(Context context) {
        if (sPlaces == null) {
            if (context == null) {
                return new ArrayList<>();
            }
            sPlaces = load(context);
        }
        return sPlaces;
    }

    /** The nearest place, or null when there is no context or no place. */
    public static synchronized Place nearest(Context context, double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places(context)) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<Place> load(Context context) {
        List<Place> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.baidu_gazetteer), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f.length >= 6) {
                    places.add(new Place(Double.parseDouble(f[0]), Double.parseDouble(f[1]), f[2], f[3], f[4], f[5]));
                }
            }
        } catch (IOException e) {
            places.clear();
        }
        return places;
    }
}
