/*
 * Robolectric tests for EqualizerActivity while one song plays through the playback service. A
 * picked preset is saved under presentEQ in the app's shared preferences and applied to the
 * Equalizer held in the activity's equalizer field. It is also shown as checked when the screen
 * opens again. The first row, Close, turns the effect off and releases it.
 */
package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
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

import static com.hi.tools.studio.imusic.ListScreens.songId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private SharedPreferences prefs;
    private IPlaybackService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Songs.makeSong(tmp.getRoot(), "a.wav", "Morning", "Ann", "Early", "Pop", 1, 2001, 30);
        Device.scan(app, tmp.getRoot());
        // Starts playback so that an audio session exists for the equalizer to attach to.
        service = NowPlaying.play(app, songId(app, "Morning"));
        // The same preferences file that the activity reads and writes.
        prefs = app.getSharedPreferences("music.sharedpreferences", 0);
    }

    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.eqPresetName)).getText().toString();
    }

    /**
     * A row counts as checked when its select mark is visible.
     */
    private static boolean checked(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return v.findViewById(R.id.select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPickedPresetAppliesToThePlayingSessionAndIsShownOnReopening() throws Exception {
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ListView list = a.getListView();
        // There are eleven rows: Close first, then ten presets from Normal to Rock; with nothing
        // saved, Close is checked.
        assertEquals(11, list.getCount());
        assertEquals("Close", row(list, 0));
        assertEquals("Normal", row(list, 1));
        assertEquals("Rock", row(list, 10));
        assertTrue(checked(list, 0));

        // Picking row 3 saves its name and applies preset 2, because the rows after Close map to
        // preset index row minus one.
        list.performItemClick(null, 3, list.getItemIdAtPosition(3));
        assertEquals("Dance", prefs.getString("presentEQ", null));
        // the session the service wrote is the one playing
        assertEquals(service.getAudioSessionId(), prefs.getInt("AudioSessionId", 0));
        Equalizer eq = a.equalizer;
        assertTrue(eq.getEnabled());
        assertEquals(2, eq.getCurrentPreset());

        // A second screen reads the saved pick and checks row 3 instead of Close.
        ListView again = Robolectric.buildActivity(EqualizerActivity.class).setup().get().getListView();
        assertFalse(checked(again, 0));
        assertTrue(checked(again, 3));

        // another pick releases the first pick's equalizer
        list.performItemClick(null, 10, list.getItemIdAtPosition(10));
        // Row 10 gives preset 9 by the same minus-one mapping; the old Equalizer now throws
        // IllegalStateException, which is how the test sees that it was released.
        assertEquals(9, a.equalizer.getCurrentPreset());
        try {
            eq.getEnabled();
            fail("the first pick's equalizer is still held");
        } catch (IllegalStateException released) {
        }
    }

    @Test
    public void closeTurnsTheEqualizerOff() {
        // Saves a preset first so there is an active equalizer to turn off.
        prefs.edit().putString("presentEQ", "Jazz").commit();
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        Equalizer eq = a.equalizer;
        ListView list = a.getListView();
        // The click goes to the row's name view, which handles the pick.
        list.getAdapter().getView(0, null, list).findViewById(R.id.eqPresetName).performClick();
        assertEquals("Close", prefs.getString("presentEQ", null));
        assertTrue(checked(list, 0));
        // Close saves its name, checks row 0, sets the field to null, and releases the old
        // equalizer.
        assertNull(a.equalizer);
        try {
            eq.getEnabled();
            fail("the equalizer is still held");
        } catch (IllegalStateException released) {
        }
    }
}
