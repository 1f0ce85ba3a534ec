package com.alsavo.baseui.picpicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alsavo.base.log.DDLog;
import com.zenbefen.android.community.util.ImagePathUtil;

import java.util.ArrayList;

/**
 * 相册选择器(DDController.goToImagePicker 打开)：打开系统的图片选择(可多选)，
 * 选中图片的路径(最多 COUNT_MAX_IMAGE 张)以 extra "pics" 随 RESULT_OK 返回；没选到图片时 RESULT_CANCELED
 */
public class DDImagePickerActivity extends Activity {

  private static final int REQUEST_PICK = 1;
  public static final String KEY_PICS = "pics";
  private int mMaxCount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mMaxCount = getIntent().getIntExtra(DDPicPickerSupporterActivity.COUNT_MAX_IMAGE, 1);
    // Only on a fresh start: after recreation the chooser's result still arrives in
    // onActivityResult, so launching again would open a second chooser.
    if (savedInstanceState == null) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      try {
        startActivityForResult(intent, REQUEST_PICK);
      } catch (Exception e) {
        DDLog.w("no image chooser", e);
        setResult(RESULT_CANCELED);
        finish();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ArrayList<String> pics = new ArrayList<String>();
    if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
      ArrayList<Uri> uris = new ArrayList<Uri>();
      // A multi-select result arrives as ClipData, and a single pick arrives through getData().
      ClipData clip = data.getClipData();
      if (clip != null) {
        for (int i = 0; i < clip.getItemCount(); i++) {
          uris.add(clip.getItemAt(i).getUri());
        }
      } else if (data.getData() != null) {
        uris.add(data.getData());
      }
      for (Uri uri : uris) {
        // Caps the list at mMaxCount even if the chooser returned more. With a limit of 3 and 5
        // picks, the first 3 distinct paths are kept, and URIs with no path or with a repeated
        // path don't count.
        if (pics.size() >= mMaxCount) {
          break;
        }
        String path = ImagePathUtil.getPath(this, uri);
        if (path != null && !pics.contains(path)) {
          pics.add(path);
        }
      }
    }
    if (pics.isEmpty()) {
      setResult(RESULT_CANCELED);
    } else {
      setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_PICS, pics));
    }
    finish();
  }
}
