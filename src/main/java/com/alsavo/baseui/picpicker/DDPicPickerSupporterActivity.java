/*
 * Bridge activity that reads a callback tag and an image limit from its intent and opens the image
 * picker at once. On a successful result it passes the "pics" path list to the callback registered
 * under that tag in DDImageCallbackManager and then unregisters it. It finishes after every
 * result.
 */
package com.alsavo.baseui.picpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsavo.commons.control.DDController;

import java.util.ArrayList;

/**
 * 打开相册选择器支持类
 * 获取到图片选择完成后，调用相应的回调
 */
public class DDPicPickerSupporterActivity extends Activity {

  private final int IMAGE_PICKER = 1011;
  /**
   * 回调tag，保证唯一性
   * 类型为String类型
   */
  public static final String KEY_TAG = "tag";
  /**
   * 图片最大数量
   * 类型为int类型
   */
  public static final String COUNT_MAX_IMAGE = "count_max_image";
  private Context mContext;
  private String mTag;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    mTag = getIntent().getStringExtra(KEY_TAG);
    // Defaults to one image when the caller passes no COUNT_MAX_IMAGE extra.
    int max = 1;
    if (getIntent().hasExtra(COUNT_MAX_IMAGE)) {
      max = getIntent().getIntExtra(COUNT_MAX_IMAGE, max);
    }
    DDController.goToImagePicker(mContext, IMAGE_PICKER, max);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (Activity.RESULT_OK == resultCode) {
      if (requestCode == IMAGE_PICKER) {
        ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
        // An empty or missing list delivers nothing and leaves the callback registered.
        if (imgFilePaths != null && !imgFilePaths.isEmpty()) {
          DDImageCallbackManager.get().callback(mTag, imgFilePaths);
          DDImageCallbackManager.get().clear(mTag);
        }
      }
    }
    // Runs for every result, including a cancelled pick, so the bridge closes on any outcome.
    finish();
  }

}
