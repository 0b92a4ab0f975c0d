package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreamStarterTest {
    private static final String STREAM = "http://radio.example.com/live.mp3";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.scan(app, tmp.getRoot());
        MusicUtils.sService = null;
    }

    private StreamStarter open(String uri) {
        return Robolectric.buildActivity(StreamStarter.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    @Test
    public void aStreamThePlayerKnowsPlaysAndOpensTheNowPlayingScreen() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        StreamStarter s = open(STREAM);
        waitFor(s::isFinishing);
        assertTrue(MusicUtils.sService.isPlaying());
        Intent viewer = shadowOf(s).getNextStartedActivity();
        assertTrue(viewer.getBooleanExtra("oneshot", false));
        assertEquals(MediaPlaybackActivity.class.getName(),
                app.getPackageManager().resolveActivity(viewer, 0).activityInfo.name);
    }

    @Test
    public void anUnknownStreamToastsAndCloses() throws Exception {
        StreamStarter s = open("http://radio.example.com/missing.mp3");
        waitFor(s::isFinishing);
        assertEquals(app.getString(R.string.fail_to_start_stream), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
