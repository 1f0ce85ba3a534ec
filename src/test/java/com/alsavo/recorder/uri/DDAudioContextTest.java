/*
 * Calls three recorder URI methods on DDAudioContext with empty parameter maps and one callback,
 * then checks the messages it received. Success calls land in the same list, prefixed "success",
 * so any unexpected success changes the count or the order.
 */
package com.alsavo.recorder.uri;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Record / voice URI methods: a voice needs record_url, and record_end reports the recorder's
 * outcome to the caller (here a stop with no recording running).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDAudioContextTest {

    @Test
    public void missingUrlAndFailedRecordingAreReported() {
        // Despite the name, success calls are added here too, so the size check also rules out
        // unexpected successes.
        final List<String> errors = new ArrayList<>();
        DDUriCallback callback = new DDUriCallback() {
            @Override
            public void success(Object data) {
                errors.add("success " + data);
            }

            @Override
            public void error(DDException e) {
                errors.add(e.getMessage());
            }
        };
        DDAudioContext audio = new DDAudioContext();
        DDContext context = new DDContext(RuntimeEnvironment.getApplication());

        // With an empty map there is no record_url, so play_voice reports the first expected
        // error.
        audio.play_voice(context, new HashMap<String, Object>(), callback, null);
        // No recording was started before this call.
        audio.record_end(context, new HashMap<String, Object>(), callback, null);
        // Three calls give only two callback entries in total, so one of record_end and
        // stop_record makes no callback call at all, not even a success.
        audio.stop_record(context, new HashMap<String, Object>(), callback, null);

        assertEquals(2, errors.size());
        assertEquals("请传递record_url参数", errors.get(0));
        assertEquals("没有在录音", errors.get(1));
    }
}
