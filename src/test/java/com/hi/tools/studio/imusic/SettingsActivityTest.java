/*
 * Tests of the settings screen. Switches are flipped by touch events sent through the root view,
 * then read back from the shared preferences and from a reopened screen. Other tests cover the
 * lock-screen switch starting and stopping LockScreenService and enabling the system lock-screen
 * row, the cover-flow dialog that asks to turn on auto-rotate, the rows that open other screens,
 * and the unread-settings value. Tests that depend on a starting setting write it first.
 */
package com.hi.tools.studio.imusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeManager;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.lockscreen.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The order matters: before[i] is checked against coverflow, lockscreen, system_lockscreen,
     * filter_size_switch and then the three alphabet keys.
     */
    private static final int[] SWITCHES = { R.id.switch_coverflow, R.id.switch_lockscreen,
            R.id.switch_system_lockscreen, R.id.switch_filter_size, R.id.switch_alphabet_song,
            R.id.switch_alphabet_artists, R.id.switch_alphabet_albums };

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("music.sharedpreferences", 0);
    }

    private static CompoundButton sw(SettingsActivity a, int id) {
        return (CompoundButton) a.findViewById(id);
    }

    /** A finger's tap on the view's centre, sent through its window once it is scrolled into sight. */
    private static void tap(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at (40, 300) that is 100 by 60 is tapped at (90, 330).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Stamping UP 50 ms after DOWN keeps the touch well under the long-press timeout, so it
        // counts as a tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everySwitchIsStoredAndReadBackOnReopen() {
        // Auto-rotate is turned on so that ticking cover flow does not open the confirmation
        // dialog, which the cover-flow test shows appears when rotation is 0.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1);
        SettingsActivity a = open();
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            before[i] = sw(a, SWITCHES[i]).isChecked();
            // before is read ahead of each tap, so the expected stored value is its opposite.
            // Passing before[i] as the default means a missing key fails the check.
            tap(sw(a, SWITCHES[i]));
        }
        SharedPreferences p = prefs();
        assertEquals(!before[0], p.getBoolean("coverflow", before[0]));
        assertEquals(!before[1], p.getBoolean("lockscreen", before[1]));
        assertEquals(!before[2], p.getBoolean("system_lockscreen", before[2]));
        assertEquals(!before[3], p.getBoolean("filter_size_switch", before[3]));
        assertEquals(!before[4], MusicUtils.getBooleanPref(a, "SP_SWITCH_ALPHABET_SONGS", before[4]));
        assertEquals(!before[5], MusicUtils.getBooleanPref(a, "SP_SWITCH_ALPHABET_ARTISTS", before[5]));
        assertEquals(!before[6], MusicUtils.getBooleanPref(a, "SP_SWITCH_ALPHABET_ALBUMS", before[6]));

        // A fresh activity must build its switch states from the stored preferences, not from the
        // first screen's views.
        SettingsActivity reopened = open();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!before[i], sw(reopened, SWITCHES[i]).isChecked());
        }
    }

    @Test
    public void lockScreenSwitchStartsAndStopsTheServiceAndUnlocksTheSystemRow() {
        SettingsActivity a = open();
        TextView label = (TextView) a.findViewById(R.id.system_lockscreen_label);
        CompoundButton system = sw(a, R.id.switch_system_lockscreen);
        // darkgrey marks the system row as disabled while the lock screen is off.
        int grey = a.getResources().getColor(R.color.darkgrey);
        assertEquals(grey, label.getCurrentTextColor());
        assertFalse(system.isClickable());
        boolean systemBefore = system.isChecked();
        // The system switch is not clickable here, so tapping it must leave its state unchanged.
        tap(system);
        assertEquals(systemBefore, system.isChecked());

        tap(sw(a, R.id.switch_lockscreen));
        // The shadow application records the intent of each started service, in order.
        Intent started = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        assertEquals(a.getResources().getColor(R.color.list_item_color), label.getCurrentTextColor());
        assertTrue(system.isClickable());

        // The switch is clickable by now, so performClick is enough to turn the lock screen back
        // off.
        sw(a, R.id.switch_lockscreen).performClick();
        Intent stopped = shadowOf(a.getApplication()).getNextStoppedService();
        assertEquals(LockScreenService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(grey, label.getCurrentTextColor());
        assertFalse(system.isClickable());
    }

    @Test
    public void coverFlowWithAutoRotateOffAsksFirst() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
        prefs().edit().putBoolean("coverflow", false).commit();
        SettingsActivity a = open();
        CompoundButton box = sw(a, R.id.switch_coverflow);

        // Cancel: the box goes back off, auto-rotate stays off.
        box.performClick();
        // The latest dialog is the confirmation shown by the click above, checked by its message
        // text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.settings_dialog_message),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());
        assertFalse(prefs().getBoolean("coverflow", false));
        // Reading with a default of 0 means the setting must still hold 0, not just be missing.
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));

        // OK: auto-rotate on, cover flow stored on.
        box.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(box.isChecked());
        assertTrue(prefs().getBoolean("coverflow", false));
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));

        // After an earlier OK, leaving the dialog with Back still unticks the box.
        box.performClick();
        // The first click above unticked the box without a dialog, because auto-rotate was on.
        // Rotation is reset to 0 so the next click ticks the box and opens the dialog again, and
        // cancel() acts as Back.
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
        box.performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());
        // The default of true means the key must be stored as false.
        assertFalse(prefs().getBoolean("coverflow", true));
    }

    @Test
    public void entriesOpenWeekPickerThemesAndEqualizerAndBadgeIsSeen() {
        SettingsActivity a = open();
        // The read uses a default of 0, so opening the screen must itself have written 220.
        assertEquals(220, prefs().getInt("is_unread_settings", 0));
        int[] rows = { R.id.settings_weeks, R.id.settings_themes, R.id.settings_equalizer };
        Class<?>[] screens = { WeekSelector.class, ThemeManager.class, EqualizerActivity.class };
        // rows[i] is paired with screens[i], and each click is checked against the next started
        // activity in turn.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
