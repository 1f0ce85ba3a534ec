/*
 * Extra keys shared by the caller and ImagesSelectionActivity, which reads camera_image_max_num
 * from its "extra" bundle.
 */
package com.zenbefen.android.factory.images;

/**
 * 选图页面参数的键：按钮颜色和最多可选张数
 */
public class CameraConfig {
    public static final String camera_button_color = "camera_button_color";
    public static final String camera_image_max_num = "camera_image_max_num";
}
