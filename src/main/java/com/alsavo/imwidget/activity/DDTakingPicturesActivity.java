/*
 * Takes one photo with a camera app: on first creation it picks a file in the external cache
 * directory, or the internal one if there is none, asks the camera to write there, and on success
 * returns that file's Uri as a one-item list. The photo Uri survives recreation through the saved
 * instance state, which onActivityResult depends on.
 */
package com.alsavo.imwidget.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDStorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 会话“+”面板的拍照：用系统相机拍一张照片存到应用缓存目录，结果以融云 ImagePlugin 读取的形式返回
 * （"android.intent.extra.RETURN_RESULT" 为 Uri 列表）。
 */
public class DDTakingPicturesActivity extends Activity {
	private static final String TAG = "DDTakingPicturesActivity";
	private static final int TAKE_PICTURE = 1013;
	private Uri mPhotoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the camera is already running; only the pending Uri is restored, without
		// which onActivityResult would have nothing to return.
		if (savedInstanceState != null) {
			mPhotoUri = savedInstanceState.getParcelable("photo_uri");
			return;
		}
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// The current time in milliseconds gives each capture its own file name.
		File photo = new File(dir, "im_camera_" + System.currentTimeMillis() + ".jpg");
		mPhotoUri = Uri.fromFile(photo);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		DDStorageUtils.putCameraOutput(this, intent, photo);
		// With no app to handle the capture intent, the activity finishes with no result.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			DDLog.w(TAG, "no camera app");
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photo_uri", mPhotoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera's returned intent is not read; the photo is taken from the file at mPhotoUri.
		if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK && mPhotoUri != null) {
			ArrayList<Uri> uris = new ArrayList<>(1);
			uris.add(mPhotoUri);
			Intent result = new Intent();
			result.putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT", uris);
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
