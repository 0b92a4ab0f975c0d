/*
 * Tests WeekSelector, a list of 12 week counts for the recently added list, with a mark on the
 * current choice. A row click saves the count under "numweeks" and moves the mark, and the left
 * title button closes the screen. The test then views playlist "-1" and expects the queue to
 * include a song backdated three weeks, which the starting two-week choice would leave out.
 */
package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.device.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static com.hi.tools.studio.imusic.ListScreens.songId;
import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeekSelectorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickingFourWeeksWidensRecentlyAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File old = Songs.makeSong(tmp.getRoot(), "old.wav", "Old Song", "Ann", "First", "Rock", 1, 2001, 2);
        // The backdate falls between the starting two-week choice (row 1 is marked) and the four
        // weeks picked below.
        old.setLastModified(System.currentTimeMillis() - 21L * 24 * 3600 * 1000); // three weeks ago
        Songs.makeSong(tmp.getRoot(), "new.wav", "New Song", "Bob", "Second", "Pop", 1, 2002, 2);
        Device.scan(app, tmp.getRoot());

        WeekSelector a = Robolectric.buildActivity(WeekSelector.class).setup().get();
        ListView list = a.getListView();
        // Row i is labelled i + 1 weeks, so row 3 is 4 weeks and row 1 is 2 weeks.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("1 week", label(list, 0));
        assertEquals("4 weeks", label(list, 3));
        assertEquals(View.VISIBLE, mark(list, 1));
        assertEquals(View.GONE, mark(list, 3));

        // The click handler needs only the position, so no row view is passed.
        list.performItemClick(null, 3, 3);
        // The default 2 is used only if "numweeks" is missing; the stored 4 shows the click was
        // saved.
        assertEquals(4, MusicUtils.getIntPref(app, "numweeks", 2));
        assertEquals(View.VISIBLE, mark(list, 3));
        assertEquals(View.GONE, mark(list, 1));
        a.findViewById(R.id.title_buttonleft).performClick();
        assertTrue(a.isFinishing());

        PlaylistBrowserActivity p = Robolectric.buildActivity(PlaylistBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW).putExtra("playlist", "-1")).setup().get();
        waitFor(p::isFinishing);
        long[] queue = MusicUtils.sService.getQueue();
        // Only membership is checked, so both arrays are sorted before they are compared.
        Arrays.sort(queue);
        long[] both = { songId(app, "Old Song"), songId(app, "New Song") };
        Arrays.sort(both);
        assertArrayEquals(both, queue);
    }

    private static View row(ListView list, int i) {
        // Passing no convertView builds a new row, so labels and marks show the state at the
        // moment of the call.
        return list.getAdapter().getView(i, null, list);
    }

    private static String label(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.eqPresetName)).getText().toString();
    }

    private static int mark(ListView list, int i) {
        return row(list, i).findViewById(R.id.select).getVisibility();
    }
}
