/*
 * Adds a location button to the chat extension that sends the device's current position as a
 * location message. A click records the conversation, then either asks for missing location
 * permissions or starts a DDMap lookup. The first non-null result is wrapped in a LocationMessage
 * with a static map preview URI and sent through RongIM, and a flag then drops later callbacks.
 */
package com.alsavo.imwidget.plugins;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.alsavo.base.log.DDLog;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.callback.DDLocationListener;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class DDLocationPlugin implements
        IPluginModule /*应用扩展模块接口，包含可放入 Plugin 展示区的方法，以及点击 Plugin 后执行的动作*/ {

    private static final String TAG = "DDLocationPlugin";
    /**
     * conversationType and targetId are set on each click and read later inside the asynchronous
     * location callback.
     */
    private Conversation.ConversationType conversationType;
    private final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.ACCESS_NETWORK_STATE};
    private String targetId;
    /**
     * True once a location was sent for the current click; reset at the next click, so one click
     * sends at most one message.
     */
    private boolean isCallbacked;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_location_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_location);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        final Context context = fragment.getContext();
        if (isCallbacked) {
            isCallbacked = false;
        }
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // When permissions are missing they are only requested and no location is fetched, so the
        // user must tap again after granting.
        if (!PermissionCheckUtil.checkPermissions(context, permissions)) {
            PermissionCheckUtil.requestPermissions(fragment, permissions);
        } else {
            DDMap.location(context, new DDLocationListener() {
                @Override
                public void onGetLocation(DDLocationInfo info) {
                    // Any callback after the first sent location is ignored; a null info sends
                    // nothing and leaves the flag false.
                    if (isCallbacked) {
                        return;
                    }
                    if (info != null) {
                        DDLog.e(TAG, "success: " + info.getCity());
                        double lat = info.getLatitude();
                        double lon = info.getLongitude();
                        String adr = info.getAddStr();
                        LocationMessage locationMessage = LocationMessage
                                .obtain(lat, lon, adr, getMapUri(context, lat, lon));

                        RongIM.getInstance().sendLocationMessage(
                                Message.obtain(targetId, conversationType, locationMessage)
                                , null, null, null);
                        isCallbacked = true;
                    }
                }

                @Override
                public void onLocationFail(String errMsg) {
                    // Failure is only logged; no message is sent.
                    DDLog.e(TAG, "error: ", errMsg);
                }
            });
        }
    }

    private Uri getMapUri(Context context, double lat, double lon) {
        // Longitude comes before latitude in both places: lat 31.2 and lon 121.5 give
        // location=121.5,31.2 and a marker labelled A on the same point, with zoom 16, a 408*240
        // image at scale 2 and the key read from a string resource.
        String mapUri = "http://restapi.amap.com/v3/staticmap?location="
                + lon + "," + lat
                + "&zoom=16&scale=2&size=408*240&markers=mid,,A:"
                + lon + "," + lat
                + "&key=" + context.getString(com.alsavo.imwidget.R.string.map_app_key);
        return Uri.parse(mapUri);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
