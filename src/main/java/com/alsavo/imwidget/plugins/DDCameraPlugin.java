package com.alsavo.imwidget.plugins;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.alsavo.imwidget.activity.DDTakingPicturesActivity;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;

/**
 * 重写相机按钮
 */

public class DDCameraPlugin extends ImagePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_camera_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_camera);
    }

    /**
     * Opens the app's own picture-taking screen instead of the inherited image flow. The result
     * comes back to this plugin under request code 10 and is sent as ImagePlugin sends a picked one.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension rongExtension) {
        Intent intent = new Intent(currentFragment.getActivity(), DDTakingPicturesActivity.class);
        rongExtension.startActivityForPluginResult(intent, 10, this);
    }
}
