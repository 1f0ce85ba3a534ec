/*
 * Lets the user pick images from the system chooser and appends their local paths to
 * Bimp.selectedPaths, up to a maximum read from the launching intent. onCreate registers the
 * instance in a static list and starts the chooser. onActivityResult turns the returned URIs into
 * paths and finishes. onDestroy removes the instance again, so the list holds only pages that are
 * still alive.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alsavo.baseui.dialog.DDToast;
import com.zenbefen.android.community.util.ImagePathUtil;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.CameraConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖时的多图选择：打开系统的图片选择(可多选)，选中图片的路径加到 Bimp.selectedPaths(总数不超过
 * camera_image_max_num)，然后关闭。打开着的选择页记在 choicePicsList，发帖页回来时把它们关掉。
 */
public class ImagesSelectionActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    /**
     * Static and shared by all instances; entries are added in onCreate and removed in onDestroy.
     */
    public static List<Activity> choicePicsList = new ArrayList<Activity>();
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choicePicsList.add(this);
        Bundle bundle = getIntent().getBundleExtra("extra");
        // Falls back to 10 both when the "extra" bundle is absent and when the bundle lacks the
        // key.
        maxNum = bundle != null ? bundle.getInt(CameraConfig.camera_image_max_num, 10) : 10;
        // After recreation the chooser is not launched again; the result of the one already open
        // still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (Exception e) {
                DDToast.showToast(this, "没有可用的相册");
                // If no app can handle the intent there is no result to wait for, so the page
                // closes at once.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // A multi-selection comes back as ClipData; a single pick may set only the data URI.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // Checked before each URI. With maxNum 9, 7 paths already held and 4 picked, two
                // are added, the toast shows on the third and the rest are dropped. Skipped
                // duplicates do not count toward the cap.
                if (Bimp.selectedPaths.size() >= maxNum) {
                    DDToast.showToast(this, "最多选择" + maxNum + "张图片");
                    break;
                }
                String path = ImagePathUtil.getPath(this, uri);
                if (path != null && !Bimp.selectedPaths.contains(path)) {
                    Bimp.selectedPaths.add(path);
                }
            }
        }
        // Runs for every result, including a cancel, so the page never stays open after the
        // chooser returns.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        choicePicsList.remove(this);
    }
}
