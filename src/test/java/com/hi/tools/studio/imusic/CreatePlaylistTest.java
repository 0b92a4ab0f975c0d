/*
 * Robolectric tests for CreatePlaylist, run against a media store that holds one scanned song and
 * the three playlists made in setUp. They check the suggested name, how the create button reacts
 * to the typed name, and what saving returns and writes.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;

import static com.hi.tools.studio.imusic.ListScreens.playlist;
import static com.hi.tools.studio.imusic.ListScreens.songId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePlaylistTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private long mix;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Songs.makeSong(tmp.getRoot(), "a.wav", "Yellow", "Bob", "Colours", "Pop", 1, 2001, 2);
        Device.scan(app, tmp.getRoot());
        playlist(app, "New playlist 1");
        // This name differs from the pattern only in letter case, yet the suggestion still skips
        // it, so the name check ignores case.
        playlist(app, "new PLAYLIST 2");
        // Mix holds one song so the overwrite test can see it emptied; its id is kept to build the
        // expected Uri.
        mix = playlist(app, "Mix", songId(app, "Yellow"));
    }

    @Test
    public void prefillsTheFirstFreeNameAndChecksTheTypedOne() {
        CreatePlaylist a = Robolectric.buildActivity(CreatePlaylist.class).setup().get();
        EditText name = (EditText) a.findViewById(R.id.playlist);
        Button create = (Button) a.findViewById(R.id.create);
        // Names 1 and 2 are taken, so the first free one is 3, shown both in the field and in the
        // prompt.
        assertEquals("New playlist 3", name.getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.prompt)).getText().toString().contains("New playlist 3"));

        // A blank or whitespace-only name disables create; an existing name turns it into an
        // overwrite button, and a new name turns it back into create.
        name.setText("   ");
        assertFalse(create.isEnabled());
        name.setText("Mix");
        assertTrue(create.isEnabled());
        assertEquals(a.getString(R.string.create_playlist_overwrite_text), create.getText().toString());
        name.setText("Party");
        assertEquals(a.getString(R.string.create_playlist_create_text), create.getText().toString());
    }

    @Test
    public void saveReturnsTheNewPlaylistsUri() {
        CreatePlaylist a = Robolectric.buildActivity(CreatePlaylist.class).setup().get();
        ((EditText) a.findViewById(R.id.playlist)).setText("Party");
        a.findViewById(R.id.create).performClick();
        ShadowActivity shadow = shadowOf(a);
        // Saving ends with RESULT_OK, returns the name as playlistname and the new playlist's Uri
        // as data, and that row is read back to confirm the stored name.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals("Party", data.getStringExtra("playlistname"));
        try (Cursor c = app.getContentResolver().query(data.getData(), new String[] { "name" }, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Party", c.getString(0));
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveOverAnExistingNameEmptiesThatPlaylist() {
        CreatePlaylist a = Robolectric.buildActivity(CreatePlaylist.class).setup().get();
        ((EditText) a.findViewById(R.id.playlist)).setText("Mix");
        a.findViewById(R.id.create).performClick();
        // Overwriting returns the existing playlist's id instead of adding a row, and it removes
        // all of that playlist's members.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mix),
                shadowOf(a).getResultIntent().getData());
        try (Cursor c = app.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", mix), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
