/*
 * Tests of the search screen. Setup scans three songs whose titles, artists and albums overlap,
 * then builds QueryBrowserActivity and waits for its first cursor. search types into the search
 * box and waits for the adapter to swap cursors, so each check reads the results of that query.
 * The tests cover which fields match, rerunning the search after a media-scanner-finished
 * broadcast, and closing the screen from the left title button.
 */
package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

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

import java.util.Arrays;

import static com.hi.tools.studio.imusic.ListScreens.rows;
import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueryBrowserActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private QueryBrowserActivity a;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Songs.makeSong(tmp.getRoot(), "a.wav", "Yellow", "Bob", "Colours", "Pop", 1, 2001, 2);
        Songs.makeSong(tmp.getRoot(), "b.wav", "Blue", "Ann", "Bobbin", "Pop", 2, 2001, 2);
        Songs.makeSong(tmp.getRoot(), "c.wav", "Green", "Cy", "Colours", "Pop", 3, 2001, 2);
        Device.scan(app, tmp.getRoot());
        a = Robolectric.buildActivity(QueryBrowserActivity.class).setup().get();
        // The screen queries on creation, and later waits compare against this first cursor.
        waitFor(() -> a.adapter.getCursor() != null);
    }

    @Test
    public void searchListsTitleArtistAndAlbumMatches() throws Exception {
        search("bob"); // Yellow's artist, Blue's album
        // The results are expected in title order, whichever column matched.
        assertEquals(Arrays.asList("Blue", "Yellow"), rows(a));
        search("gre");
        assertEquals(Arrays.asList("Green"), rows(a));
    }

    @Test
    public void rescanRunsTheSearchAgainAndCloseFinishes() throws Exception {
        search("bob");
        // The new song matches "bob" by title. The cursor is captured before the broadcast, so the
        // wait ends only once a new query has replaced it.
        Songs.makeSong(tmp.getRoot(), "d.wav", "Bobsleigh", "Di", "Snow", "Pop", 1, 2001, 2);
        Device.scan(app, tmp.getRoot());
        Cursor before = a.adapter.getCursor();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(tmp.getRoot())));
        waitFor(() -> a.adapter.getCursor() != before);
        // Bobsleigh sorts between Blue and Yellow.
        assertEquals(Arrays.asList("Blue", "Bobsleigh", "Yellow"), rows(a));

        a.findViewById(R.id.title_buttonleft).performClick();
        assertTrue(a.isFinishing());
    }

    private void search(String text) throws Exception {
        // The wait ends when the adapter holds a different cursor object, so the rows read next
        // belong to the new query.
        Cursor before = a.adapter.getCursor();
        ((EditText) a.findViewById(R.id.search_text)).setText(text);
        waitFor(() -> a.adapter.getCursor() != before);
    }
}
