/*
 * Tests StreamStarter, which is opened by an ACTION_VIEW intent on a stream URI. Robolectric's
 * media player can prepare only URIs registered with ShadowMediaPlayer.addMediaInfo, so a
 * registered URI plays and an unregistered one fails. Each test waits for the starter to finish,
 * then checks service playback, the activity it started, or the toast it raised.
 */
package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.hi.tools.studio.imusic.ListScreens.songId;
import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreamStarterTest {
    private static final String STREAM = "http://radio.example.com/live.mp3";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The temporary folder is still empty here, so the scan leaves no songs until a test adds
        // files and scans again.
        Device.scan(app, tmp.getRoot());
        // Clears the static service handle so a service bound by an earlier test does not carry
        // into this one.
        MusicUtils.sService = null;
    }

    private StreamStarter open(String uri) {
        // setup() runs create, start and resume, so the starter has already acted on the intent
        // when it is returned.
        return Robolectric.buildActivity(StreamStarter.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    @Test
    public void aStreamThePlayerKnowsPlaysAndOpensTheNowPlayingScreen() throws Exception {
        // Registers a 60000 ms duration with no preparation delay, so the shadowed player can
        // prepare and play this URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        StreamStarter s = open(STREAM);
        waitFor(s::isFinishing);
        assertTrue(MusicUtils.sService.isPlaying());
        Intent viewer = shadowOf(s).getNextStartedActivity();
        // The started activity must carry "oneshot"; resolving the intent below shows which screen
        // it targets.
        assertTrue(viewer.getBooleanExtra("oneshot", false));
        assertEquals(MediaPlaybackActivity.class.getName(),
                app.getPackageManager().resolveActivity(viewer, 0).activityInfo.name);
    }

    @Test
    public void aStreamPlaysOnceThenItsNowPlayingScreenCloses() throws Exception {
        Songs.makeSong(tmp.getRoot(), "a.wav", "Morning", "Ann", "Early", "Pop", 1, 2001, 30);
        Songs.makeSong(tmp.getRoot(), "b.wav", "Evening", "Bob", "Late", "Rock", 1, 2002, 30);
        Device.scan(app, tmp.getRoot());
        // Morning and Evening are queued and playing before the stream starts.
        IPlaybackService service = NowPlaying.play(app, songId(app, "Morning"), songId(app, "Evening"));
        // This stream lasts only 2000 ms, so the 3-second idle below runs past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        StreamStarter s = open(STREAM);
        waitFor(s::isFinishing);
        MediaPlaybackActivity player = Robolectric.buildActivity(MediaPlaybackActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // The service from NowPlaying.play is the one that now plays the stream.
        assertTrue(service.isPlaying());
        assertFalse(player.isFinishing());
        // Advancing the main looper 3 seconds ends the 2-second stream, and the test then expects
        // the player screen to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.isFinishing());
        assertFalse(service.isPlaying());
        // After the stream ends, playback is stopped and the queue position is 0.
        assertEquals(0, service.getQueuePosition());
    }

    @Test
    public void anUnknownStreamToastsAndCloses() throws Exception {
        // This URI was never registered with addMediaInfo, so preparing it fails.
        StreamStarter s = open("http://radio.example.com/missing.mp3");
        waitFor(s::isFinishing);
        assertEquals(app.getString(R.string.fail_to_start_stream), ShadowToast.getTextOfLatestToast());
        // A failed start must open no screen.
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
