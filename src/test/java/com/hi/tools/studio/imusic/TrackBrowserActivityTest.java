/*
 * Tests TrackBrowserActivity in pick mode for all songs, one album, one genre, a playlist and the
 * now-playing queue, along with EditTrackBrowserActivity. setUp writes four one-second songs, and
 * open scans the folder, builds the screen and waits for its track cursor. The adapter puts two
 * header rows above the tracks, so track i sits at adapter position i + 2, and the row helpers
 * convert between the two. drag simulates a long press and release, and members reads a playlist's
 * membership from the media store in play order for comparison with the screen and the queue.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.hi.tools.studio.imusic.ListScreens.playlist;
import static com.hi.tools.studio.imusic.ListScreens.songId;
import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackBrowserActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Albums: Fruit holds Banana (track 1) and cherry (track 2); Tree holds Apple (1) and
        // Avocado (2). Pop covers every song except Banana.
        song("cherry", "Cy", "Fruit", "Pop", 2);
        song("Banana", "Bob", "Fruit", "Rock", 1);
        song("Apple", "Ann", "Tree", "Pop", 1);
        song("Avocado", "Ann", "Tree", "Pop", 2);
    }

    private void song(String title, String artist, String album, String genre, int track) throws Exception {
        Songs.makeSong(tmp.getRoot(), title + ".wav", title, artist, album, genre, track, 2001, 1);
    }

    private TrackBrowserActivity open(Intent intent) throws Exception {
        // Scanning here, not only in setUp, picks up songs a test adds after setUp.
        Device.scan(app, tmp.getRoot());
        TrackBrowserActivity a = Robolectric.buildActivity(TrackBrowserActivity.class,
                intent.setAction(Intent.ACTION_PICK)).setup().get();
        // The track cursor arrives after setup returns, so the test waits for it before reading
        // rows.
        waitFor(() -> a.trackCursor != null);
        return a;
    }

    /** The line1 texts of the track rows (below the search and button header rows). */
    private static List<String> titles(TrackBrowserActivity a) {
        List<String> t = new ArrayList<String>();
        // Runs over adapter positions 2 to count - 1; with four tracks the count is 6, and
        // positions 2 to 5 map to tracks 0 to 3.
        for (int i = 2; i < a.getListView().getAdapter().getCount(); i++) {
            t.add(text(row(a, i - 2), R.id.line1));
        }
        return t;
    }

    private static View row(TrackBrowserActivity a, int track) {
        // Passing no convertView builds a fresh row each call, so it always shows the current
        // state.
        return a.getListView().getAdapter().getView(track + 2, null, a.getListView());
    }

    private static String text(View v, int id) {
        TextView t = (TextView) v.findViewById(id);
        // A hidden or gone view reads as "", which lets a blank section header be compared as an
        // empty string.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Holds list row from until the long press fires, then lets go over row to, dx further right. */
    private static void drag(ListView list, int from, int to, float dx) {
        // getChildAt counts only visible children, so the first visible adapter position is
        // subtracted to turn an adapter position into a child index.
        View f = list.getChildAt(from - list.getFirstVisiblePosition());
        View t = list.getChildAt(to - list.getFirstVisiblePosition());
        float x = list.getWidth() / 3f;
        touch(list, MotionEvent.ACTION_DOWN, x, (f.getTop() + f.getBottom()) / 2f);
        // Holding for one second outlasts the long-press timeout, so the row is picked up before
        // the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The release lands at the vertical middle of the target row, shifted right by dx.
        touch(list, MotionEvent.ACTION_UP, x + dx, (t.getTop() + t.getBottom()) / 2f);
        // Runs the work the drop posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean playing() {
        // Used as a waitFor condition, so a failed remote call counts as not playing.
        try {
            return MusicUtils.sService.isPlaying();
        } catch (android.os.RemoteException e) {
            return false;
        }
    }

    private long[] members(long playlist) {
        // Asks the external volume's members table for audio_id ordered by play_order, so the
        // array follows the playlist's order.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                playlist), new String[] { "audio_id" }, null, null, "play_order")) {
            long[] ids = new long[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                ids[i] = c.getLong(0);
            }
            return ids;
        }
    }

    @Test
    public void songsListSectionsAndRowTapPlays() throws Exception {
        TrackBrowserActivity a = open(new Intent().putExtra("withtabs", true));
        assertEquals(Arrays.asList("Apple", "Avocado", "Banana", "cherry"), titles(a));
        // Only the first title under each letter shows a header; Avocado follows Apple under A, so
        // its header is blank.
        assertEquals(Arrays.asList("A", "", "B", "C"), Arrays.asList(text(row(a, 0), R.id.tli_section_header),
                text(row(a, 1), R.id.tli_section_header), text(row(a, 2), R.id.tli_section_header),
                text(row(a, 3), R.id.tli_section_header)));

        ListView list = a.getListView();
        // Adapter position 4 is track 2, Banana, so the click passes position 4 and that
        // position's id.
        list.performItemClick(row(a, 2), 4, list.getAdapter().getItemId(4));
        waitFor(TrackBrowserActivityTest::playing);
        // The sorted list is queued and play starts at the clicked track, Banana, at index 2.
        assertEquals(2, MusicUtils.sService.getQueuePosition());
        assertEquals(songId(app, "Banana"), MusicUtils.sService.getTrackId());
        // The play indicator shows only on the playing row.
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.play_indicator).getVisibility());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.play_indicator).getVisibility());
    }

    @Test
    public void indexBarJumpsAndSearchNarrows() throws Exception {
        // Adds 16 songs, for 20 in all. Sorted, the A titles are Apple, Apricot 0 to 7 and Avocado
        // (rows 0 to 9); Banana and cherry come next, so Date 0 is row 12.
        for (int i = 0; i < 8; i++) {
            song("Apricot " + i, "Ann", "Tree", "Pop", 3 + i);
            song("Date " + i, "Dan", "Palm", "Pop", 1 + i);
        }
        TrackBrowserActivity a = open(new Intent());
        // The bar's usable height is the drawable's intrinsic height less 8, split into 28
        // entries. The touch lies 4.5 entries below offset 12, which is the middle of the entry at
        // index 4.
        int height = app.getResources().getDrawable(R.drawable.default_theme2_contents_rightimage)
                .getIntrinsicHeight() - 8;
        // "D" is the fifth entry of the bar ($, A, B, C, D, ...)
        touch(a.indexBar, MotionEvent.ACTION_DOWN, 5, 12 + height / 28f * 4.5f);
        touch(a.indexBar, MotionEvent.ACTION_UP, 5, 12 + height / 28f * 4.5f);
        // Runs the scroll that the touch posts.
        shadowOf(Looper.getMainLooper()).idle();
        // the first "D" track is row 12; the bar selects it below the two header rows
        assertEquals(14, a.getListView().getFirstVisiblePosition());

        // A touch on the search label shows the search field.
        touch(a.searchLabel, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, a.searchEditText.getVisibility());
        a.searchEditText.setText("ban");
        // Filtering runs after the text changes, so the test waits until only the one title
        // matching "ban" is left.
        waitFor(() -> titles(a).size() == 1);
        assertEquals(Arrays.asList("Banana"), titles(a));
        a.searchEditText.setText("");
        // Clearing the text brings back all 20 tracks.
        waitFor(() -> titles(a).size() == 20);
    }

    @Test
    public void albumGenrePlaylistAndQueueListTheirTracks() throws Exception {
        // Scanned here because the album and genre ids are read straight from the media store
        // before any screen is opened.
        Device.scan(app, tmp.getRoot());
        String album;
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "album_id" }, "title='Avocado'", null, null)) {
            c.moveToFirst();
            album = c.getString(0);
        }
        String genre;
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "name='Pop'", null, null)) {
            c.moveToFirst();
            genre = c.getString(0);
        }
        // Tree holds only Apple and Avocado, listed in track order.
        assertEquals(Arrays.asList("Apple", "Avocado"), titles(open(new Intent().putExtra("album", album))));
        // Pop leaves out Banana, which is Rock.
        assertEquals(Arrays.asList("Apple", "Avocado", "cherry"), titles(open(new Intent().putExtra("genre", genre))));
        long list = playlist(app, "Mix", songId(app, "cherry"), songId(app, "Apple"));
        TrackBrowserActivity p = open(new Intent().putExtra("playlist", String.valueOf(list)));
        // Playlist rows keep the playlist's order, cherry before Apple, not title order.
        assertEquals(Arrays.asList("cherry", "Apple"), titles(p));
        p.findViewById(R.id.track_play_all).performClick();
        waitFor(TrackBrowserActivityTest::playing);
        // Play all queues the playlist in its play order.
        assertArrayEquals(members(list), MusicUtils.sService.getQueue());

        NowPlaying.play(app, songId(app, "Banana"), songId(app, "Apple"), songId(app, "cherry"));
        TrackBrowserActivity q = open(new Intent().putExtra("playlist", "nowplaying"));
        assertEquals(Arrays.asList("Banana", "Apple", "cherry"), titles(q));
        // edit mode on the queue: select and delete the second row, then move the last to the top
        q.findViewById(R.id.track_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 3 is adapter position 3, the second track (Apple), since children 0 and 1 are the
        // header rows and the list is at the top.
        View rowView = q.getListView().getChildAt(3);
        // Tapping the row's icon shows its delete button.
        rowView.findViewById(R.id.icon).performClick();
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.item_delete).getVisibility());
        rowView.findViewById(R.id.item_delete).performClick();
        waitFor(() -> titles(q).size() == 2);
        // After the delete the rows are Banana and cherry at positions 2 and 3; dropping cherry on
        // Banana moves it to the top, and the queue becomes cherry, Banana.
        drag(q.getListView(), 3, 2, 0);
        waitFor(() -> titles(q).get(0).equals("cherry"));
        assertArrayEquals(new long[] { songId(app, "cherry"), songId(app, "Banana") }, MusicUtils.sService.getQueue());
    }

    @Test
    public void queueRequeryClosesTheRowsItReplaces() throws Exception {
        Device.scan(app, tmp.getRoot());
        NowPlaying.play(app, songId(app, "Banana"), songId(app, "Apple"));
        TrackBrowserActivity q = open(new Intent().putExtra("playlist", "nowplaying"));
        // Reads TrackQueueCursor's private "cursor" field by reflection. A requery must close the
        // rows it replaces rather than leave them open.
        java.lang.reflect.Field rows = TrackQueueCursor.class.getDeclaredField("cursor");
        rows.setAccessible(true);
        Cursor old = (Cursor) rows.get(q.trackCursor);
        q.trackCursor.requery();
        assertTrue(old.isClosed());
    }

    @Test
    public void playlistEditModeDeletesMovesClearsAndDeletes() throws Exception {
        Device.scan(app, tmp.getRoot());
        long apple = songId(app, "Apple"), banana = songId(app, "Banana"), cherry = songId(app, "cherry"),
                avocado = songId(app, "Avocado");
        long list = playlist(app, "Mix", apple, banana, cherry, avocado);
        TrackBrowserActivity a = open(new Intent().putExtra("playlist", String.valueOf(list)));
        a.findViewById(R.id.track_edit).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout1).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Child 3 is the second track, Banana; deleting it updates the playlist at once.
        View second = a.getListView().getChildAt(3);
        second.findViewById(R.id.icon).performClick();
        second.findViewById(R.id.item_delete).performClick();
        assertArrayEquals(new long[] { apple, cherry, avocado }, members(list));
        assertEquals(Arrays.asList("Apple", "cherry", "Avocado"), titles(a));

        // Lets the list lay out again after the delete before the drag uses the rows' positions.
        shadowOf(Looper.getMainLooper()).idle();
        // Moves Apple from position 2 (track 0) onto Avocado at position 4 (track 2), so Apple
        // ends up last.
        drag(a.getListView(), 2, 4, 0);
        assertArrayEquals(new long[] { cherry, avocado, apple }, members(list));
        // The store already holds the new order, but the rows refresh later, so the test waits for
        // them.
        waitFor(() -> titles(a).equals(Arrays.asList("cherry", "Avocado", "Apple")));

        // clear removes every row, through the popup's OK
        a.findViewById(R.id.track_clear).performClick();
        // Clear opens a confirm popup; nothing is removed until its OK button is pressed.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals(0, members(list).length);
        assertEquals(0, titles(a).size());

        // delete: cancel keeps the playlist, OK removes it and closes the screen
        a.findViewById(R.id.track_delete).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.track_delete).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        assertTrue(a.isFinishing());
        // Mix is the only playlist this test created, so none should remain once it is deleted.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void queueEditorMovesAndRemovesQueueItems() throws Exception {
        Device.scan(app, tmp.getRoot());
        long apple = songId(app, "Apple"), banana = songId(app, "Banana"), cherry = songId(app, "cherry");
        NowPlaying.play(app, apple, banana, cherry);
        // Built with no intent; this editor lists the current queue.
        Activity e = Robolectric.buildActivity(EditTrackBrowserActivity.class).setup().get();
        ListView list = ((EditTrackBrowserActivity) e).getListView();
        // There are no header rows here: three children for three queued tracks, so child i is
        // track i.
        waitFor(() -> list.getChildCount() == 3);
        // Moving Apple from row 0 onto row 2 gives the queue Banana, Cherry, Apple.
        drag(list, 0, 2, 0);
        assertArrayEquals(new long[] { banana, cherry, apple }, MusicUtils.sService.getQueue());
        // sliding a held row to the right removes it
        drag(list, 0, 0, list.getWidth() / 2f + 10);
        assertArrayEquals(new long[] { cherry, apple }, MusicUtils.sService.getQueue());
        // Banana is gone, so Cherry is now the first row.
        assertEquals("cherry", ((TextView) list.getChildAt(0).findViewById(R.id.line1)).getText().toString());
    }
}
