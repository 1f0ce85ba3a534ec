/*
 * Bridges the app's image picker to the caller: on first creation it opens the picker for up to 9
 * images, then turns the returned file paths into file Uris in the result intent and finishes.
 */
package com.alsavo.imwidget.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alsavo.commons.control.DDController;

import java.io.File;
import java.util.ArrayList;

/**
 * 会话“+”面板的图片选择：打开应用的图片选择器，把选中的图片以融云 ImagePlugin 读取的形式返回
 * （"android.intent.extra.RETURN_RESULT" 为 Uri 列表，"sendOrigin" 为是否发送原图）。
 */
public class DDPictureSelectorActivity extends Activity {
	private static final int IMAGE_PICKER = 1012;
	/** 一次最多选择的图片数 **/
	private static final int MAX_IMAGE = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation so the picker is not opened again while its result is pending.
		if (savedInstanceState == null) {
			DDController.goToImagePicker(this, IMAGE_PICKER, MAX_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel, a null intent or an empty "pics" list no result is set, so the caller gets
		// RESULT_CANCELED.
		if (requestCode == IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra("pics");
			if (paths != null && !paths.isEmpty()) {
				ArrayList<Uri> uris = new ArrayList<>(paths.size());
				for (String path : paths) {
					uris.add(Uri.fromFile(new File(path)));
				}
				Intent result = new Intent();
				// sendOrigin is false, so originals are not requested.
				result.putExtra("sendOrigin", false);
				result.putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT", uris);
				setResult(RESULT_OK, result);
			}
		}
		// Finishes in every case, including other request codes.
		finish();
	}
}
