/*
 * Robolectric tests of MediaPlaybackService through IPlaybackService. Setup scans three one-second
 * songs, binds the same way the app does through MusicUtils.bindToService, keeps the song ids
 * sorted by title, and records every broadcast by its short action name. Each test then drives the
 * queue (open, skip, seek, repeat, shuffle, edits) and checks track names, positions and
 * broadcasts. Track ends are reached by advancing the main looper's clock with idle. The last test
 * repeats calls through MediaPlaybackServiceProxy to check the binder round trip.
 */
package com.hi.tools.studio.imusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.hi.tools.studio.imusic.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private IPlaybackService service;
    private long[] songs;
    private final List<String> broadcasts = new ArrayList<String>();
    private boolean connected;

    @Before
    public void bindAsTheAppDoes() throws Exception {
        File dir = tmp.newFolder("music");
        // Each song lasts one second (duration() later reads 1000), so idle(1500) is enough to
        // pass one track end.
        Songs.makeSong(dir, "a.wav", "Alpha", "Ann", "First", "Pop", 1, 2001, 1);
        Songs.makeSong(dir, "b.wav", "Beta", "Ann", "First", "Pop", 2, 2001, 1);
        Songs.makeSong(dir, "c.wav", "Gamma", "Bob", "Second", "Rock", 1, 2002, 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device.scan(activity, dir);
        MusicServiceToken token = MusicUtils.bindToService(activity, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The callback records whether sService was already set when the connection
                // arrived, which the assertTrue below requires.
                connected = MusicUtils.sService != null;
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // idle(0) runs the posted bind so the connection callback fires before the assertions.
        idle(0);
        assertNotNull(token);
        assertTrue(connected);
        service = MusicUtils.sService;
        assertEquals(3, MusicUtils.getAllSongs(activity).length);
        // Sorting by title makes songs hold Alpha, Beta and Gamma in that order, and the tests
        // rely on this when they name tracks by index.
        Cursor c = MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID }, null, null, MediaStore.Audio.Media.TITLE);
        songs = MusicUtils.getSongListForCursor(c);
        c.close();
        IntentFilter f = new IntentFilter();
        for (String a : new String[] { "metachanged", "queuechanged", "playstatechanged",
                "playbackcomplete", "asyncopencomplete" }) {
            f.addAction("com.hi.tools.studio.imusic." + a);
        }
        // The receiver strips the shared package prefix, so broadcasts holds short names such as
        // "metachanged" for contains checks.
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                broadcasts.add(i.getAction().substring("com.hi.tools.studio.imusic.".length()));
            }
        }, f);
    }

    /**
     * idleFor moves the looper clock forward by ms and runs everything that falls due. idle(0)
     * runs only what is already due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void openingAQueuePlaysItsFirstTrack() throws Exception {
        MusicUtils.playAll(activity, songs, 0);
        idle(0);
        assertTrue(service.isPlaying());
        assertTrue(MediaPlaybackService.isPlaying());
        assertEquals("Alpha", service.getTrackName());
        assertEquals("Ann", service.getArtistName());
        assertEquals(songs[0], service.getTrackId());
        assertEquals(3, service.getQueueSize());
        assertTrue(broadcasts.contains("queuechanged"));
        assertTrue(broadcasts.contains("metachanged"));
        assertTrue(broadcasts.contains("playstatechanged"));
        // the equalizer reads the player's session from the prefs
        assertEquals(service.getAudioSessionId(), MusicUtils.getIntPref(activity, "AudioSessionId", -1));
    }

    @Test
    public void nextPrevPauseAndPlay() throws Exception {
        MusicUtils.playAll(activity, songs, 0);
        // The track name is read straight after skipToNext with no idle, so the skip must take
        // effect synchronously.
        service.skipToNext();
        assertEquals("Beta", service.getTrackName());
        assertEquals(1, service.getPlaybackState());
        // Going back twice from Beta (index 1) reaches Alpha and then wraps to Gamma, the last
        // track in the queue.
        service.skipToPrevious();
        service.skipToPrevious();
        assertEquals("Gamma", service.getTrackName());
        service.pause();
        assertFalse(service.isPlaying());
        service.play();
        assertTrue(service.isPlaying());
        // seek returns the position it set, and idle(0) lets it apply before position() is read.
        assertEquals(500, service.seek(500));
        idle(0);
        assertEquals(500, service.position());
    }

    @Test
    public void aTracksEndMovesOnAndTheQueueEndCompletes() throws Exception {
        // Starting at index 1 plays Beta. After 1.5 s Beta has ended and Gamma is playing. Another
        // 1.5 s ends Gamma, the last track, so playback stops. Clearing broadcasts first ties
        // playbackcomplete to the end of the queue.
        MusicUtils.playAll(activity, songs, 1);
        idle(1500);
        assertEquals("Gamma", service.getTrackName());
        assertTrue(service.isPlaying());
        broadcasts.clear();
        idle(1500);
        assertFalse(service.isPlaying());
        assertTrue(broadcasts.contains("playbackcomplete"));
    }

    @Test
    public void repeatModes() throws Exception {
        // REPEAT_CURRENT is set before Gamma starts, so Gamma's end restarts Gamma instead of
        // completing. Switching to REPEAT_ALL then makes the next end wrap to Alpha at index 0.
        service.setRepeatMode(MediaPlaybackService.REPEAT_CURRENT);
        MusicUtils.playAll(activity, songs, 2);
        idle(1500);
        assertEquals("Gamma", service.getTrackName());
        assertTrue(service.isPlaying());
        service.setRepeatMode(MediaPlaybackService.REPEAT_ALL);
        idle(1000);
        assertEquals("Alpha", service.getTrackName());
        assertTrue(service.isPlaying());
    }

    @Test
    public void shuffleNeverRepeatsAndPrevGoesBack() throws Exception {
        service.setShuffleMode(MediaPlaybackService.SHUFFLE_NORMAL);
        assertEquals(1, service.getShuffleMode());
        MusicUtils.playAll(activity, songs, 0);
        List<Integer> seen = new ArrayList<Integer>();
        // Six skips over a three-track queue check that shuffle never lands on the current
        // position again. seen keeps the position held before each skip.
        for (int i = 0; i < 6; i++) {
            int before = service.getQueuePosition();
            seen.add(before);
            service.skipToNext();
            assertNotEquals(before, service.getQueuePosition());
        }
        // One step back after the sixth skip returns to seen.get(5), the position before that
        // skip, so shuffle keeps a history.
        service.skipToPrevious();
        assertEquals((int) seen.get(5), service.getQueuePosition());
    }

    @Test
    public void queueEditsKeepThePlayingTrack() throws Exception {
        MusicUtils.playAll(activity, songs, 1);
        // Beta is playing at index 1, and moving it to index 0 carries the queue position with it,
        // giving Beta, Alpha, Gamma.
        service.moveQueueItem(1, 0);
        assertEquals(0, service.getQueuePosition());
        assertArrayEquals(new long[] { songs[1], songs[0], songs[2] }, service.getQueue());
        // Removing Alpha, which is not playing, reports 1 and leaves Beta, Gamma. Removing range
        // 0..0 takes out the playing Beta, so Gamma becomes current. Adding Alpha then appends it,
        // giving Gamma, Alpha.
        assertEquals(1, service.removeTrackById(songs[0]));
        assertEquals(1, service.removeQueueRange(0, 0));
        assertEquals("Gamma", service.getTrackName());
        MusicUtils.addToCurrentPlaylist(activity, new long[] { songs[0] });
        assertArrayEquals(new long[] { songs[2], songs[0] }, service.getQueue());
    }

    @Test
    public void theProxyRoundTripsThroughParcels() throws Exception {
        // Every call through the proxy is marshalled through the service's binder. openQueue at 2
        // selects Gamma, duration is 1000 ms, and removing index 0 shifts the position from 2 to
        // 1.
        IPlaybackService proxy = new MediaPlaybackServiceProxy(service.asBinder());
        proxy.openQueue(songs, 2);
        proxy.play();
        assertTrue(proxy.isPlaying());
        assertEquals(2, proxy.getQueuePosition());
        assertArrayEquals(songs, proxy.getQueue());
        assertEquals("Gamma", proxy.getTrackName());
        assertEquals(1000, proxy.duration());
        assertEquals(1, proxy.removeQueueRange(0, 0));
        assertEquals(1, proxy.getQueuePosition());
    }
}
