/*
 * Replaces the inherited image-plugin click with the app's own picture selector, opened only after
 * storage read permission is held.
 */
package com.alsavo.imwidget.plugins;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alsavo.imwidget.activity.DDPictureSelectorActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.utilities.PermissionCheckUtil;

/**
 * 重写图片选择，跳转到自定义的图片选择器
 */

public class DDImagePlugin extends ImagePlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension rongExtension) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // When the check returns false nothing opens; the picker result returns to this plugin
        // under request code 23.
        if (PermissionCheckUtil.requestPermissions(currentFragment, permissions)) {
            Intent intent = new Intent(currentFragment.getActivity(), DDPictureSelectorActivity.class);
            rongExtension.startActivityForPluginResult(intent, 23, this);
        }
    }
}
