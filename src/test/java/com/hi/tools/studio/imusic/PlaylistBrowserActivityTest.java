/*
 * Tests of the playlist browser. Setup scans three songs, backdates one file by three weeks and
 * marks another as a podcast, so the built-in lists (recently added, all songs, podcasts) each
 * hold a different set. One test opens the pick screen with tabs, checks the sorted names, filters
 * them and opens a playlist. The other sends view intents carrying playlist ids and reads the
 * queue the service received.
 */
package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.hi.tools.studio.imusic.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static com.hi.tools.studio.imusic.ListScreens.playlist;
import static com.hi.tools.studio.imusic.ListScreens.rows;
import static com.hi.tools.studio.imusic.ListScreens.songId;
import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistBrowserActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File dir = tmp.getRoot();
        File old = Songs.makeSong(dir, "old.wav", "Old Song", "Ann", "First", "Rock", 1, 2001, 2);
        // 21 days is 1,814,400,000 ms. The file is backdated before the scan so the stored date is
        // already old, which keeps it out of the recently added list.
        old.setLastModified(System.currentTimeMillis() - 21L * 24 * 3600 * 1000); // three weeks ago
        Songs.makeSong(dir, "new.wav", "New Song", "Bob", "Second", "Pop", 1, 2002, 2);
        Songs.makeSong(dir, "cast.wav", "Cast", "Cy", "Talk", "Speech", 1, 2003, 2);
        Device.scan(app, dir);
        // Sets IS_PODCAST on the Cast row after the scan, so the podcast list is expected to hold
        // only this song.
        ContentValues podcast = new ContentValues();
        podcast.put(MediaStore.Audio.Media.IS_PODCAST, 1);
        app.getContentResolver().update(ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId(app, "Cast")), podcast, null, null);
    }

    @Test
    public void listsFiltersAndOpensPlaylists() throws Exception {
        // road is kept so it can be compared with the extra that the row click sends.
        long road = playlist(app, "Road trip", songId(app, "New Song"));
        playlist(app, "Rainy day");
        playlist(app, "Workout");
        PlaylistBrowserActivity a = Robolectric.buildActivity(PlaylistBrowserActivity.class,
                new Intent(Intent.ACTION_PICK).putExtra("withtabs", true)).setup().get();
        waitFor(() -> a.playlistCursor != null);
        // The names are expected in alphabetical order, although the playlists were created in a
        // different order.
        assertEquals(Arrays.asList("Rainy day", "Road trip", "Workout"), rows(a));

        // "ra" matches "Rainy day" even though that name starts with a capital R, so the filter is
        // expected to ignore case.
        a.getListView().setFilterText("ra");
        waitFor(() -> rows(a).size() == 1);
        assertEquals(Arrays.asList("Rainy day"), rows(a));

        a.getListView().clearTextFilter();
        waitFor(() -> rows(a).size() == 3);
        // Position 1 in the alphabetical list is "Road trip". Its adapter id is passed as the item
        // id, and the track browser is expected to receive it as a string extra.
        a.getListView().performItemClick(null, 1, a.getListAdapter().getItemId(1));
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(road), opened.getStringExtra("playlist"));
    }

    @Test
    public void viewIntentPlaysThePlaylistAndCloses() throws Exception {
        long old = songId(app, "Old Song"), newSong = songId(app, "New Song"), cast = songId(app, "Cast");
        // road holds Cast and then Old Song. Its queue must keep that order, while the built-in
        // lists are compared after sorting.
        long road = playlist(app, "Road trip", cast, old);
        // -1 recently added (two weeks by default), -2 all songs, -3 podcasts, else the playlist
        assertArrayEquals(sorted(newSong, cast), sorted(play("-1")));
        // All songs includes both the backdated song and the podcast.
        assertArrayEquals(sorted(old, newSong, cast), sorted(play("-2")));
        assertArrayEquals(new long[] { cast }, play("-3"));
        assertArrayEquals(new long[] { cast, old }, play(String.valueOf(road)));
    }

    /**
     * Each call builds a new view-intent screen and waits until it finishes. It then reads the
     * queue from MusicUtils.sService, which must be bound by that point.
     */
    private long[] play(String playlist) throws Exception {
        PlaylistBrowserActivity a = Robolectric.buildActivity(PlaylistBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW).putExtra("playlist", playlist)).setup().get();
        waitFor(a::isFinishing);
        return MusicUtils.sService.getQueue();
    }

    /**
     * Sorts in place and returns the same array, so the id sets are compared regardless of order.
     */
    private static long[] sorted(long... ids) {
        Arrays.sort(ids);
        return ids;
    }
}
