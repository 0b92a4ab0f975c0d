/*
 * Tests LockScreenService, which on screen-off adds a music lock view to the window manager when
 * the "lockscreen" setting is on and no call is active. shown() finds that view among the window
 * manager's views by its slide button, and slide sends touches through the lock's root view. The
 * first test turns the setting on through SettingsActivity, starts the service with the intent
 * that switch sent, plays two songs, and then checks the clock, date, art, title, the play, next
 * and previous buttons, and the slide to unlock. The second covers the setting off, ringing, idle
 * and off-hook call states, and a destroyed service.
 */
package com.hi.tools.studio.imusic.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.IPlaybackService;
import com.hi.tools.studio.imusic.MusicUtils;
import com.hi.tools.studio.imusic.SettingsActivity;
import com.hi.tools.studio.imusic.Songs;
import com.hi.tools.studio.imusic.device.Device;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test, so every test reads the application it is
     * running with.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LockScreenService> lockService;

    @After
    public void tearDown() {
        if (lockService != null) {
            // Destroying the service after each test keeps it from reacting to the next test's
            // broadcasts and call states.
            lockService.destroy();
        }
        // Clears the static service handle bound during the test.
        MusicUtils.sService = null;
    }

    /** The lock screen's view while the window manager shows it, else null. */
    private View shown() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The lock screen is the view that holds a slide button; any other window views are passed
        // over.
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.slidebutton) != null) {
                return v;
            }
        }
        return null;
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the broadcast's receivers, so the lock is in place once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn along the slider from fromX to toX, delivered through the lock screen's window root. */
    private static void slide(View lock, View slider, float fromX, float toX) {
        // Adds up each view's left and top from the slider up to the lock, giving the slider's
        // place in lock coordinates, with y at its vertical middle. A slider at left 20 inside a
        // parent at left 10 gives left 30, so fromX 2 becomes x 32.
        float left = 0;
        float top = slider.getHeight() / 2f;
        for (View v = slider; v != lock; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        long t = SystemClock.uptimeMillis();
        // Down, then a move 50 ms later and a release 100 ms after the down, both at toX, so the
        // release happens where the move ended.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + fromX, top, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, left + toX, top, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, left + toX, top, 0));
    }

    private static String text(View lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffShowsMusicLockScreenWhoseControlsPlayAndSlideUnlocks() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Turning the switch on starts the lock service; the test builds the service from that
        // intent.
        settings.findViewById(R.id.switch_lockscreen).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        lockService = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);

        File dir = tmp.newFolder();
        Songs.makeSong(dir, "a.wav", "First Song", "Singer", "Record", "Pop", 1, 2020, 30);
        Songs.makeSong(dir, "b.wav", "Second Song", "Singer", "Record", "Pop", 2, 2020, 30);
        Device.scan(app, dir);
        // The connection callbacks do nothing; idling the looper below completes the bind and
        // fills MusicUtils.sService.
        MusicUtils.bindToService(app, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) { }
            public void onServiceDisconnected(ComponentName name) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        IPlaybackService service = MusicUtils.sService;
        // Queues every scanned song and starts at index 0.
        MusicUtils.playAll(app, MusicUtils.getAllSongs(app), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());

        assertNull(shown());
        screenOff();
        View lock = shown();
        assertNotNull(lock);
        // The clock reads hours and minutes with one or two hour digits, such as 9:05 or 21:05.
        assertTrue(text(lock, R.id.clocktime).matches("\\d{1,2}:\\d\\d"));
        assertFalse(text(lock, R.id.date).isEmpty());
        assertNotNull(((ImageView) lock.findViewById(R.id.album)).getDrawable());
        String first = service.getTrackName();
        assertEquals(first, text(lock, R.id.lock_title));
        // While music plays, the button offers to pause.
        assertEquals("Pause", text(lock, R.id.lock_play));

        lock.findViewById(R.id.lock_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPlaying());
        assertEquals("Play", text(lock, R.id.lock_play));
        lock.findViewById(R.id.lock_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next changes the track, and the lock's title follows it; previous then brings the first
        // title back.
        assertNotEquals(first, service.getTrackName());
        assertEquals(service.getTrackName(), text(lock, R.id.lock_title));
        lock.findViewById(R.id.lock_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, text(lock, R.id.lock_title));

        View slider = lock.findViewById(R.id.slidebutton);
        // A width of 0 means the lock was never laid out, so it is measured and laid out at 480 by
        // 800 to give the slider a size for the touches.
        if (slider.getWidth() == 0) {
            lock.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            lock.layout(0, 0, 480, 800);
        }
        int w = slider.getWidth();
        slide(lock, slider, w - 2, w - 2); // a press at the far end does not unlock
        slide(lock, slider, 2, w / 2f);    // let go half way: back to the start
        assertNotNull(shown());
        slide(lock, slider, 2, w);         // all the way: unlocked
        assertNull(shown());
    }

    @Test
    public void noLockScreenWhileSettingOffOrDuringACall() {
        // No intent and no setting yet: "lockscreen" is off, so screen-off must show nothing.
        lockService = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        screenOff();
        assertNull(shown());

        // Turns the setting on directly in the same preferences file the switch writes.
        app.getSharedPreferences("music.sharedpreferences", 0).edit().putBoolean("lockscreen", true).commit();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing phone keeps the lock from showing even with the setting on.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        screenOff();
        assertNull(shown());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        screenOff();
        assertNotNull(shown());
        TextView clock = shown().findViewById(R.id.clocktime);
        // The clock is blanked first so that only the tick can fill it again.
        clock.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // the minute tick refreshes the clock
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clock.getText().toString().isEmpty());
        // Going off-hook removes a lock that is already shown.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(shown());

        lockService.destroy(); // a stopped service hears no more calls
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // callState keeps the off-hook value, because a destroyed service no longer hears the
        // later ringing state.
        assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, lockService.get().callState);
        lockService = null;
    }
}
