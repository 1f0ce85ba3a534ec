/*
 * Starts DDAudioDetailActivity directly with an ACTION_VIEW Intent whose URI carries title, author
 * and an encoded song url. It checks that the title view shows the title taken from the URI.
 */
package com.alsavo.audiodetail;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The audio page opened by an audio card (alsavo://audio with use_data_in_uri=1) shows that song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDAudioDetailActivityTest {
    @Test
    public void songFromTheUriIsShown() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("alsavo://audio?title=T&author=A&url=http%3A%2F%2Fm.example%2Fa.mp3&use_data_in_uri=1"));
        DDAudioDetailActivity a = Robolectric.buildActivity(DDAudioDetailActivity.class, i).setup().get();
        // The title view id is looked up by resource name, so renaming tv_audio_detail_title
        // breaks this test.
        int id = a.getResources().getIdentifier("tv_audio_detail_title", "id", a.getPackageName());
        assertEquals("T", ((TextView) a.findViewById(id)).getText().toString());
    }
}
