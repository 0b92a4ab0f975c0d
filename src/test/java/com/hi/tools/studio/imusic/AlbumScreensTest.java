/*
 * Robolectric tests of the album, artist, single-album and genre list screens against a small
 * library. The setup step writes four short tagged wav files and scans them into the device media
 * store. Each test opens a screen with the extras a tabbed picker passes. rows() reads each row's
 * texts back from the list adapter, so order and formatting can be compared as one string. Tests
 * that start playback also wait for the shared MusicUtils.sService to be bound.
 */
package com.hi.tools.studio.imusic;

import static com.hi.tools.studio.imusic.ListScreens.songId;
import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.coverflow.CoverFlow;
import com.hi.tools.studio.imusic.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void library() throws Exception {
        // After the file name come the title, artist, album, genre, track number, year and length
        // in seconds, so 3 later shows as 0:03. The library ends up with three albums, two artists
        // and two genres.
        Songs.makeSong(folder.getRoot(), "1.wav", "Come Together", "Beatles", "Abbey Road", "Rock", 1, 1969, 3);
        Songs.makeSong(folder.getRoot(), "2.wav", "Something", "Beatles", "Abbey Road", "Rock", 2, 1969, 2);
        Songs.makeSong(folder.getRoot(), "3.wav", "Help", "Beatles", "Help!", "Pop", 1, 1965, 1);
        Songs.makeSong(folder.getRoot(), "4.wav", "Black Dog", "Led Zeppelin", "IV", "Rock", 1, 1971, 1);
        // Runs before any screen opens, so the rows exist before the first query.
        Device.scan(app, folder.getRoot());
    }

    /**
     * Every screen opens as a pick with tabs. Callers that need no extra pass key "x" with a null
     * value.
     */
    private Intent open(Class<?> c, String key, String value) {
        return new Intent(Intent.ACTION_PICK).setClass(app, c).putExtra("withtabs", true).putExtra(key, value);
    }

    /**
     * Returns one column of the first media row with that title, such as the album or artist id a
     * screen takes as a string. If the title is missing, getString throws.
     */
    private String id(String column, String title) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { column }, "title=?", new String[] { title }, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The texts of the given views in each list row after the headers, joined by " ". */
    private static List<String> rows(ListActivity a, int... ids) {
        ListView lv = a.getListView();
        List<String> rows = new ArrayList<>();
        // Starts after the header views, so list indexes match data rows only.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            // Each row view is built fresh, with no old view to reuse.
            View v = lv.getAdapter().getView(i, null, lv);
            StringBuilder b = new StringBuilder();
            for (int id : ids) {
                b.append(b.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
            }
            rows.add(b.toString());
        }
        return rows;
    }

    @Test
    public void albumListShowsAllAlbumsAndTheLetterIndexJumps() throws Exception {
        AlbumBrowserActivity a = Robolectric.buildActivity(AlbumBrowserActivity.class,
                open(AlbumBrowserActivity.class, "x", null)).setup().get();
        // The list fills from a background query, so the test waits for all three albums.
        waitFor(() -> rows(a, R.id.line1).size() == 3);
        // Rows are sorted by album name, each followed by its artist.
        assertEquals("[Abbey Road Beatles, Help! Beatles, IV Led Zeppelin]", rows(a, R.id.line1, R.id.line2).toString());

        assertTrue(a.indexerView.isShown() && a.indexerView.getHeight() > 0);
        // "I" is entry 9 of the index, which starts 12 px down and is 8 px shorter than its image.
        float letter = (a.indexerView.getDrawable().getIntrinsicHeight() - 8) / 28f;
        // One letter is the usable height split into 28. For a 288 px image that is 10 px, so 12 +
        // 9.5 × 10 puts the touch at y 107, the middle of the entry.
        a.indexerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 12 + letter * 9.5f, 0));
        // The touch selects the list position of the album under that letter.
        assertEquals(3, a.getListView().getSelectedItemPosition());
        // "#" has no album under it, and the adapter answers -2.
        assertEquals(-2, a.adapter.getPositionForLetter("#"));

        // The store button in the title bar opens settings; the left title button then closes the
        // screen.
        a.findViewById(R.id.title_buttonleft_store).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.title_buttonleft).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void artistWithTwoAlbumsListsThemAndOpensTheirSongsOrAnAlbum() throws Exception {
        // The artist id is read from one of that artist's songs; this artist has two albums.
        String beatles = id(MediaStore.Audio.Media.ARTIST_ID, "Help");
        SingerAlbumBrowserActivity a = Robolectric.buildActivity(SingerAlbumBrowserActivity.class,
                open(SingerAlbumBrowserActivity.class, "artist", beatles)).setup().get();
        // Only that artist's two albums are listed, in name order.
        waitFor(() -> rows(a, R.id.line1).size() == 2);
        assertEquals("[Abbey Road, Help!]", rows(a, R.id.line1).toString());

        // Child 0 is the row above the albums; it opens all of the artist's songs in
        // TrackBrowserActivity.
        a.getListView().getChildAt(0).performClick();
        Intent songs = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackBrowserActivity.class.getName(), songs.getComponent().getClassName());
        assertTrue(songs.getBooleanExtra("fromalbum", false));
        assertEquals(beatles, songs.getStringExtra("artist"));

        // Position 2 is the second album, counting that top row as 0; the click needs the row's
        // own id.
        long help = a.getListView().getItemIdAtPosition(2);
        a.getListView().performItemClick(null, 2, help);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(OneAlbumBrowserActivity.class.getName(), album.getComponent().getClassName());
        // The album extra is the album id as a string.
        assertEquals(id(MediaStore.Audio.Media.ALBUM_ID, "Help"), album.getStringExtra("album"));
    }

    @Test
    public void oneAlbumShowsNumberedTracksWithDurationsFromAlbumOrSingleAlbumArtist() throws Exception {
        // The album is looked up through one of its songs.
        OneAlbumBrowserActivity a = Robolectric.buildActivity(OneAlbumBrowserActivity.class,
                open(OneAlbumBrowserActivity.class, "album", id(MediaStore.Audio.Media.ALBUM_ID, "Something"))).setup().get();
        waitFor(() -> rows(a, R.id.id).size() == 2);
        // Each row shows the track number with a dot, the title and the length as m:ss, in track
        // order.
        assertEquals("[1. Come Together 0:03, 2. Something 0:02]", rows(a, R.id.id, R.id.line1, R.id.duration).toString());

        // Coming from the artist screen with fromartist set, an artist with a single album shows
        // that album's tracks.
        OneAlbumBrowserActivity z = Robolectric.buildActivity(OneAlbumBrowserActivity.class,
                open(OneAlbumBrowserActivity.class, "artist", id(MediaStore.Audio.Media.ARTIST_ID, "Black Dog"))
                        .putExtra("fromartist", true)).setup().get();
        waitFor(() -> rows(z, R.id.id).size() == 1);
        assertEquals("[1. Black Dog 0:01]", rows(z, R.id.id, R.id.line1, R.id.duration).toString());
        z.findViewById(R.id.title_buttonleft).performClick();
        assertTrue(z.isFinishing());
    }

    @Test
    public void playAllPlaysInOrderAndATapPlaysFromThatRowWithTheMark() throws Exception {
        OneAlbumBrowserActivity a = Robolectric.buildActivity(OneAlbumBrowserActivity.class,
                open(OneAlbumBrowserActivity.class, "album", id(MediaStore.Audio.Media.ALBUM_ID, "Something"))).setup().get();
        // Playback needs the service bound as well as the list filled.
        waitFor(() -> rows(a, R.id.id).size() == 2 && MusicUtils.sService != null);
        // Song ids in album track order: the queue that play all is expected to build.
        long[] album = { songId(app, "Come Together"), songId(app, "Something") };

        a.findViewById(R.id.play_all).performClick();
        // Play all sets the screen's trackCursor once its query is done.
        waitFor(() -> a.trackCursor != null);
        assertArrayEquals(album, MusicUtils.sService.getQueue());
        assertEquals(album[0], MusicUtils.sService.getTrackId());

        ListView lv = a.getListView();
        // Tapping row 1 plays the second song and keeps the same queue.
        lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
        waitFor(() -> {
            try {
                return MusicUtils.sService.getTrackId() == album[1];
            } catch (Exception e) {
                return false;
            }
        });
        assertArrayEquals(album, MusicUtils.sService.getQueue());
        // Only the playing row shows its marker; the other row's marker is invisible.
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.play_indicator).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.play_indicator).getVisibility());

        // Play all goes on working on the queue's cursor the list now shows.
        a.findViewById(R.id.play_all).performClick();
        // Play all runs at once here and starts again from the first song.
        assertEquals(album[0], MusicUtils.sService.getTrackId());
    }

    @Test
    public void genresListWithSectionsFilterAndOpenTheirTracks() throws Exception {
        GenresBrowserActivity g = Robolectric.buildActivity(GenresBrowserActivity.class,
                open(GenresBrowserActivity.class, "x", null)).setup().get();
        waitFor(() -> rows(g, R.id.line2).size() == 2);
        assertEquals("[Pop, Rock]", rows(g, R.id.line2).toString());
        // The genre tab is marked selected.
        assertTrue(g.findViewById(R.id.genretab).isSelected());
        String alphabet = app.getString(R.string.fast_scroll_alphabet);
        // There is one section for each character of the fast-scroll alphabet, including letters
        // that have no genre.
        assertEquals(alphabet.length(), g.adapter.getSections().length);
        // Section R maps to the Rock row at 1, and P to the Pop row at 0.
        assertEquals(1, g.adapter.getPositionForSection(alphabet.indexOf('R')));
        assertEquals(0, g.adapter.getPositionForSection(alphabet.indexOf('P')));

        // Filtering runs asynchronously and matches "ro" against the genre name regardless of
        // case, leaving one row.
        g.adapter.getFilter().filter("ro");
        waitFor(() -> rows(g, R.id.line2).size() == 1);
        assertEquals("[Rock]", rows(g, R.id.line2).toString());

        long rock = g.getListView().getItemIdAtPosition(0);
        g.getListView().performItemClick(null, 0, rock);
        Intent tracks = shadowOf(g).getNextStartedActivity();
        assertEquals(TrackBrowserActivity.class.getName(), tracks.getComponent().getClassName());
        // The genre id travels as a string extra.
        assertEquals(String.valueOf(rock), tracks.getStringExtra("genre"));
    }

    @Test
    public void genresTurnToCoverFlowOnlyWithTheSettingAndAutoRotate() throws Exception {
        GenresBrowserActivity g = Robolectric.buildActivity(GenresBrowserActivity.class,
                open(GenresBrowserActivity.class, "x", null)).setup().get();
        // The activity is passed for both of the listener's arguments.
        GenresOrientationListener sensor = new GenresOrientationListener(g, g);
        // The two settings are set directly on the activity's fields.
        g.coverFlowEnabled = true;
        g.autoRotationEnabled = false;
        // Four landscape readings start nothing while auto-rotate is off.
        for (int i = 0; i < 4; i++) sensor.onOrientationChanged(90);
        assertNull(shadowOf(g).getNextStartedActivity());

        // Back to portrait, then auto-rotate on: three 270 degree readings are not enough, and the
        // fourth opens CoverFlow.
        sensor.onOrientationChanged(0);
        g.autoRotationEnabled = true;
        for (int i = 0; i < 3; i++) sensor.onOrientationChanged(270);
        assertNull(shadowOf(g).getNextStartedActivity());
        sensor.onOrientationChanged(270);
        assertEquals(CoverFlow.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }
}
