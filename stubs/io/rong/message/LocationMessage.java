/*
 * Stand-in for RongCloud's io.rong.message.LocationMessage ("RC:LBSMsg"), written from its callers: a
 * point with its address (poi) and a preview image uri, encoded as JSON.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.ParcelUtils;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF8));
            lat = json.optDouble("latitude");
            lng = json.optDouble("longitude");
            poi = json.has("poi") ? json.optString("poi") : null;
            imgUri = json.has("imgUri") ? Uri.parse(json.optString("imgUri")) : null;
        } catch (JSONException e) {
            poi = null;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", lat);
            json.put("longitude", lng);
            if (poi != null) {
                json.put("poi", poi);
            }
            // The preview goes into the bytes only as its uri string under imgUri. RongCloud's
            // LocationMessage writes the image itself, Base64-encoded, under content.
            if (imgUri != null) {
                json.put("imgUri", imgUri.toString());
            }
        } catch (JSONException e) {
            // a non-finite coordinate is left out
        }
        return json.toString().getBytes(UTF8);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        ParcelUtils.writeToParcel(dest, poi);
        ParcelUtils.writeToParcel(dest, imgUri == null ? null : imgUri.toString());
    }

    public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            LocationMessage message = new LocationMessage();
            message.lat = source.readDouble();
            message.lng = source.readDouble();
            message.poi = ParcelUtils.readFromParcel(source);
            String uri = ParcelUtils.readFromParcel(source);
            message.imgUri = uri == null ? null : Uri.parse(uri);
            return message;
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
