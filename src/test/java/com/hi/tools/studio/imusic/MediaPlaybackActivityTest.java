/*
 * Robolectric tests of the now-playing screen. Each test scans two 30-second songs, starts them on
 * the playback service through NowPlaying.play, builds MediaPlaybackActivity and checks its
 * labels, timer, buttons and animations against the service. Steps that depend on timing advance
 * the main looper's clock with idleFor instead of waiting in real time. The last test clears
 * MusicUtils.sService and checks that the screen hands off to the browser.
 */
package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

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

import java.time.Duration;

import static com.hi.tools.studio.imusic.ListScreens.songId;
import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The title, artist and album passed here are the strings the screen is expected to show,
        // and the last argument matches the "0:30" total time.
        Songs.makeSong(tmp.getRoot(), "a.wav", "Morning", "Ann", "Early", "Pop", 1, 2001, 30);
        Songs.makeSong(tmp.getRoot(), "b.wav", "Evening", "Bob", "Late", "Rock", 1, 2002, 30);
        // The scan must come before any songId call, because songId reads the media store.
        Device.scan(app, tmp.getRoot());
    }

    private static String text(MediaPlaybackActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlayingTrackAndItsControlsActOnTheService() throws Exception {
        IPlaybackService service = NowPlaying.play(app, songId(app, "Morning"), songId(app, "Evening"));
        MediaPlaybackActivity a = Robolectric.buildActivity(MediaPlaybackActivity.class).setup().get();
        // Waiting for the album art drawable as well as the service means the first metadata load
        // has finished before the labels are read.
        waitFor(() -> a.service != null && a.albumArtView.getDrawable() != null);
        assertEquals("Morning", text(a, R.id.trackname));
        assertEquals("Ann", text(a, R.id.artistname));
        assertEquals("Early", text(a, R.id.albumname));
        assertEquals("0:30", text(a, R.id.totaltime));
        assertTrue(a.usingDefaultArt);

        // Advancing the clock by 2.1 s lets the progress refresher run. The extra 100 ms keeps the
        // shown time from landing just below two seconds, so currenttime reads "0:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", text(a, R.id.currenttime));

        // The same pause button toggles playback: the first click pauses and the second resumes,
        // and both are checked on the service directly.
        a.findViewById(R.id.pause).performClick();
        assertFalse(service.isPlaying());
        a.findViewById(R.id.pause).performClick();
        assertTrue(service.isPlaying());
        a.findViewById(R.id.next).performClick();
        // Idling lets the metadata update posted after the skip reach the screen before the labels
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Evening", text(a, R.id.trackname));
        assertEquals("Bob", text(a, R.id.artistname));

        // a tap on the art hides the controls, another shows them
        a.albumArtView.performClick();
        // The 400 ms waits give the hide and show transitions time to finish before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, a.controlsView.getVisibility());
        a.albumArtView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, a.controlsView.getVisibility());

        // the flip button turns the art over to the album's tracks, and back
        a.findViewById(R.id.flip_to_tracks).performClick();
        // One second covers the flip animation, and flipping is expected to be false again once it
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, a.backView.getVisibility());
        assertEquals(View.GONE, a.frontView.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.flip_to_art).getVisibility());
        assertFalse(a.flipping);
    }

    @Test
    public void holdingNextScansForwardAndHoldingPreviousBack() throws Exception {
        IPlaybackService service = NowPlaying.play(app, songId(app, "Morning"));
        MediaPlaybackActivity a = Robolectric.buildActivity(MediaPlaybackActivity.class).setup().get();
        waitFor(() -> a.service != null);
        hold(a.findViewById(R.id.next), 1000);
        // held 1 s at 10x: 10 s on
        assertTrue(service.position() >= 10000 && service.position() < 12000);
        // The rewind is measured from the position after the forward scan. At 10x, half a second
        // is 5 s back, and the test requires at least 4 s.
        long before = service.position();
        hold(a.findViewById(R.id.prev), 500);
        assertTrue(service.position() <= before - 4000);
    }

    /** Touches the button, keeps it down for millis past the long press, and lets go. */
    private static void hold(View button, long millis) {
        // Under Robolectric's paused looper, uptimeMillis moves only with idleFor, so the UP event
        // is stamped after the whole hold.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The wait is the platform long-press timeout plus millis, so the scan runs for about
        // millis after the long press is recognised.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + millis));
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling after the UP event lets the release handling run and end the scan before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNothingPlayingOpensTheBrowserAndCloses() throws Exception {
        // With no service cached, the screen is expected to start MusicBrowserActivity and finish.
        // waitFor on isFinishing covers the asynchronous bind attempt.
        MusicUtils.sService = null;
        MediaPlaybackActivity a = Robolectric.buildActivity(MediaPlaybackActivity.class).setup().get();
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicBrowserActivity.class.getName(), next.getComponent().getClassName());
    }
}
