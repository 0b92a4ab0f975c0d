/*
 * Tests the CoverFlow album screen and its renderer. setUp writes three songs on three albums,
 * scans them, and plays Evening through NowPlaying so the screen centres on its album, Late. The
 * first test checks the album cursor, the labels, the play toggle, the info zoom and flip to the
 * album's track list, and that portrait orientation closes the screen. The second checks that a
 * failed service bind closes it. The third drives CoverFlowSceneRender directly with a do-nothing
 * GL, drawing frames to move a scroll and recording which positions the listener is asked about.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.app.Application;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.IPlaybackService;
import com.hi.tools.studio.imusic.MediaPlaybackService;
import com.hi.tools.studio.imusic.NowPlaying;
import com.hi.tools.studio.imusic.Songs;
import com.hi.tools.studio.imusic.coverflow.matrix.GlMatrixLoader;
import com.hi.tools.studio.imusic.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverFlowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private IPlaybackService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Songs.makeSong(tmp.getRoot(), "a.wav", "Morning", "Ann", "Early", "Pop", 1, 2001, 30);
        Songs.makeSong(tmp.getRoot(), "b.wav", "Noon", "Bob", "Middle", "Pop", 1, 2002, 30);
        Songs.makeSong(tmp.getRoot(), "c.wav", "Evening", "Cy", "Late", "Rock", 1, 2003, 30);
        Device.scan(app, tmp.getRoot());
        // Evening is queued and playing before any screen opens; its album id is the one the
        // screen must centre on.
        service = NowPlaying.play(app, NowPlaying.songId(app, "Evening"));
    }

    private static String text(CoverFlow c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheAlbumsCentredOnThePlayingOneAndPlayToggles() throws Exception {
        CoverFlow c = Robolectric.buildActivity(CoverFlow.class).setup().get();
        // The album cursor and the current album id arrive only after the service binds, so the
        // test waits for both.
        NowPlaying.waitFor(() -> c.mCursor != null && c.currentAlbumId != 0);
        // Each song has its own album, so the cursor holds three rows.
        assertEquals(3, c.mCursor.getCount());
        assertEquals(service.getAlbumId(), c.currentAlbumId);
        // the ArtistName view shows the album, AlbumName the artist
        assertEquals("Late", text(c, R.id.ArtistName));
        assertEquals("Cy", text(c, R.id.AlbumName));
        assertEquals("Evening", text(c, R.id.SongName));

        // The first press pauses the playback started in setUp, and the second resumes it.
        c.findViewById(R.id.playbtn).performClick();
        assertFalse(service.isPlaying());
        c.findViewById(R.id.playbtn).performClick();
        assertTrue(service.isPlaying());

        // info zooms the centre cover; the renderer reports the zoom's end (GL drawing, none
        // here) and the back shows the album's tracks
        c.findViewById(R.id.infobtn).performClick();
        assertTrue(c.renderer.isZoomed());
        // Stands in for the renderer's end-of-zoom report; Late holds only Evening, so the back
        // lists one track.
        c.onStateChanged(true);
        NowPlaying.waitFor(() -> c.albumList.getCount() == 1);
        assertEquals(View.VISIBLE, c.albumList.getVisibility());
        assertEquals(NowPlaying.songId(app, "Evening"), c.albumList.getItemIdAtPosition(0));

        // Copies the current configuration and changes only the orientation, so nothing but the
        // turn to portrait is reported.
        Configuration portrait = new Configuration(c.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        c.onConfigurationChanged(portrait);
        assertTrue(c.isFinishing());
    }

    @Test
    public void closesQuietlyWhenTheServiceCannotBeBound() {
        // Makes binding to MediaPlaybackService fail.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlaybackService.class));
        // The screen is stopped after setup and is then expected to be finishing.
        CoverFlow c = Robolectric.buildActivity(CoverFlow.class).setup().stop().get();
        assertTrue(c.isFinishing());
    }

    @Test
    public void aCoverBroughtInByScrollingBackNearTheEndAsksForItsArt() {
        List<Integer> asked = new ArrayList<>();
        CoverFlowSceneRender r = new CoverFlowSceneRender(app, new GLSurfaceView(app));
        // Only onPositionSelected records anything; the other callbacks return true and are
        // ignored.
        r.listener = new CoverFlowListener() {
            public boolean onStateChanged(boolean flipped) { return true; }
            public boolean onPositionSelected(int i) { return asked.add(i); }
            public boolean onPositionChanged(int i) { return true; }
        };
        r.setItems(20, 18); // covers for 11..19, six of the pool unused
        r.layoutCovers();
        // Queues a MOVE_SCROLL tween with 18 and 17 as its last arguments, near the end of the 20
        // items.
        r.scrollQueue.add(new Tween(r, CoverFlowSceneRender.MOVE_SCROLL, 0f, 0f, 18, 17));
        // GL10 is absent here: a GL that does nothing lets the frames advance the scroll
        GL10 gl = new GlMatrixLoader((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[] {GL10.class}, (p, m, a) -> null));
        // Twenty-five frames let the queued tween run.
        for (int i = 0; i < 25; i++) {
            r.draw(gl);
        }
        // Position 10 lies just below the covers held for 11 to 19, so scrolling back brings it in
        // and asks for its art.
        assertTrue(asked.contains(10));
    }
}
