/*
 * Drives one picked image through two activities and back to a callback. The supporter activity
 * starts the picker, and the picker starts the system content chooser. The chooser's result is
 * then handed back by hand with receiveResult, first to the picker and then to the supporter. The
 * callback registered on the DDImageCallbackManager singleton under a tag is matched by the same
 * tag in the supporter's start intent, so it must be registered before the supporter is built.
 */
package com.alsavo.baseui.picpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DDImagePickerActivityTest {

    @Test
    public void pickedFileReachesTheSupporterCallback() throws Exception {
        // Collects the paths the callback receives; final so the anonymous callback can add to it.
        final List<String> received = new ArrayList<String>();
        // The tag "t1" ties this callback to the supporter started below with the same KEY_TAG
        // extra.
        DDImageCallbackManager.get().addCallback("t1", new DDImageCallbackManager.SelectorCallback() {
            @Override
            public void onSuccess(List<String> imageList) {
                received.addAll(imageList);
            }
        });
        // The count extra is set to 3, and only one file is picked below.
        Intent start = new Intent()
                .putExtra(DDPicPickerSupporterActivity.KEY_TAG, "t1")
                .putExtra(DDPicPickerSupporterActivity.COUNT_MAX_IMAGE, 3);
        // setup() runs the whole create, start and resume sequence, so the supporter has already
        // started the picker when get() returns.
        DDPicPickerSupporterActivity supporter =
                Robolectric.buildActivity(DDPicPickerSupporterActivity.class, start).setup().get();

        // DDController.goToImagePicker opened the picker screen
        ShadowActivity.IntentForResult toPicker = shadowOf(supporter).getNextStartedActivityForResult();
        assertEquals(DDImagePickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        // the picker opened the system chooser
        DDImagePickerActivity picker =
                Robolectric.buildActivity(DDImagePickerActivity.class, toPicker.intent).setup().get();
        // The picker's own setup() likewise has already started the chooser.
        ShadowActivity.IntentForResult toChooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toChooser.intent.getAction());
        assertEquals("image/*", toChooser.intent.getType());

        // A real file in the picker's cache dir, so the file Uri given back points at something
        // that exists; its three bytes are arbitrary.
        File image = new File(picker.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // The result must be delivered against the intent that was started, so the shadow can
        // match the pending request.
        shadowOf(picker).receiveResult(toChooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result code and intent are forwarded unchanged to close the chain.
        shadowOf(supporter).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals(1, received.size());
        // The file Uri comes back as the plain absolute path of the file.
        assertEquals(image.getAbsolutePath(), received.get(0));
    }
}
