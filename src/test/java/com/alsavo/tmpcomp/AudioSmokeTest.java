package com.alsavo.tmpcomp;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alsavo.audiodetail.DDAudioDetailActivity;
import com.alsavo.baseui.context.DDUIApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class AudioSmokeTest {
    @Test
    public void opens() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("alsavo://audio?title=T&author=A&url=http%3A%2F%2Fm.example%2Fa.mp3&use_data_in_uri=1"));
        DDAudioDetailActivity a = Robolectric.buildActivity(DDAudioDetailActivity.class, i).setup().get();
        int id = a.getResources().getIdentifier("tv_audio_detail_title", "id", a.getPackageName());
        assertEquals("T", ((TextView) a.findViewById(id)).getText().toString());
    }
}
