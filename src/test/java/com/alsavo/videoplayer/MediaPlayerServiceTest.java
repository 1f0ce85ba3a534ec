/*
 * Drives MediaPlayerService through the AIDL interface that its onBind returns, the way a bound
 * client would. Each test first registers media info for one data source with Robolectric's
 * ShadowMediaPlayer, then creates the service, binds, sets a MediaBean and sends playAction codes.
 * The main looper is idled after each play call, and only then are isPlaying and getDuration read.
 * The first test records every code the service sends to a RemotePlayCallback and checks their
 * order. The second checks that the same song can be set and played again after code 6.
 */
package com.alsavo.videoplayer;

import android.content.Intent;
import android.os.Looper;

import com.alsavo.baseui.context.DDUIApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background audio: a client binds MediaPlayerService, hands it a MediaBean and sends play actions;
 * every state change comes back to the registered callbacks as a play action code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class MediaPlayerServiceTest {
    private static final String URL = "http://media.example/song.mp3";

    @Test
    public void playPauseResumeAndStopAreReported() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before a player can use it; the
        // MediaInfo gives a 60000 ms duration, which getDuration reports later, and a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        // For a binder from the same process, Stub.asInterface returns the local implementation,
        // so the calls below run on the test thread.
        IMediaAidlInterface player = IMediaAidlInterface.Stub.asInterface(service.onBind(new Intent()));
        final List<Integer> actions = new ArrayList<>();
        player.addRemotePlayCallback(new RemotePlayCallback.Stub() {
            @Override
            public void onPlayActionChanged(int playAction) {
                // Codes are kept in arrival order, and the assertions compare against this list.
                actions.add(playAction);
            }
        });

        MediaBean song = new MediaBean.Builder().mediaUri(URL).title("song").build();
        player.setMediaBean(song);
        player.playAction(1, 0);
        // Runs the work queued on the main looper by the play call, so the player is started
        // before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());

        player.playAction(2, 0);
        // Read with no looper idle in between, so the pause must take effect within the playAction
        // call itself.
        assertFalse(player.isPlaying());
        // The same song again only re-sends the state (paused with info), it does not reload.
        player.setMediaBean(new MediaBean.Builder().mediaUri(URL).title("song").build());
        // Exactly four codes, in this order, must have arrived by now; an extra entry, such as one
        // from reloading the same song, fails this check.
        assertEquals(Arrays.asList(10, 1, 2, 7), actions);

        try {
            player.playAction(5, 0);
            fail("codes sent only by the service are refused");
        } catch (IllegalArgumentException expected) {
        }

        // After code 3 is accepted, it must come back as the latest callback and leave no current
        // MediaBean.
        player.playAction(3, 0);
        assertEquals(Integer.valueOf(3), actions.get(actions.size() - 1));
        assertNull(player.getMediaBean());
        service.onUnbind(new Intent());
    }

    @Test
    public void theSameSongPlaysAgainAfterQuit() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        IMediaAidlInterface player = IMediaAidlInterface.Stub.asInterface(service.onBind(new Intent()));
        player.setMediaBean(new MediaBean.Builder().mediaUri(URL).title("song").build());
        player.playAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Code 6 is sent while the song plays; the next lines then set an equal MediaBean.
        player.playAction(6, 0);

        player.setMediaBean(new MediaBean.Builder().mediaUri(URL).title("song").build());
        player.playAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the paused case above, setting the same song after code 6 and playing it must
        // again reach a player that reports the registered 60000 ms.
        assertEquals(60000, player.getDuration());
        service.onUnbind(new Intent());
    }
}
