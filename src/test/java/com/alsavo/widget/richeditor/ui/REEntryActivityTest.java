/*
 * Starts REEntryActivity for an image, picks the second item of its dialog, and feeds back a
 * camera result that takePhoto builds from a PNG asset. The image id that reaches the
 * RichEditorHelper singleton's listener must name a file with the asset's exact bytes.
 * File-provider folders are forgotten at the start and again at the end, around the whole round
 * trip.
 */
package com.alsavo.widget.richeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alsavo.widget.richeditor.helper.RichEditorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static com.alsavo.standin.StandInTestSupport.forgetFileProviderFolders;
import static com.alsavo.standin.StandInTestSupport.takePhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rich editor's image entry: 手机拍照 opens the camera, and the photo it takes is handed to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class REEntryActivityTest {

    @Test
    public void photoTakenIsInserted() throws Exception {
        forgetFileProviderFolders();
        // as on a device, the camera's folder is there
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // A one-slot array, because the anonymous listener can only write through an effectively
        // final local.
        final String[] inserted = new String[1];
        RichEditorHelper.get().setRichEditorListener(new RichEditorHelper.RichEditorListener() {
            public void onInsertImage(String foreignId) {
                inserted[0] = foreignId;
            }
            public void onInsertAudio(String foreignId) {
            }
            public void onInsertVideo(String foreignId) {
            }
            public void onColorPicker(int color) {
            }
            public void onInsertLink(String text, String href) {
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), REEntryActivity.class).setAction(REEntryActivity.ACTION_IMAGE);
        REEntryActivity entry = Robolectric.buildActivity(REEntryActivity.class, intent).setup().get();
        // Index 1 is the dialog's second item, the one this test takes to the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = new File("src/main/assets/standin/photo_1.png");
        Intent capture = takePhoto(entry, photo);
        shadowOf(entry).receiveResult(capture, Activity.RESULT_OK, null);
        // The id is parsed as a URI, and the file at its path is read back and compared byte for
        // byte with the asset.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(Uri.parse(inserted[0]).getPath()).toPath()));
        forgetFileProviderFolders();
    }
}
