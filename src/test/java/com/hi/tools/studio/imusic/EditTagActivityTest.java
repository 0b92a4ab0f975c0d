/*
 * Robolectric tests for EditTagActivity: one tagged song is written and scanned, then the activity
 * is opened with a Music object carrying its path and current tags. The tests type new values,
 * press done, and read the file's tags back with jaudiotagger. The first test also checks the
 * media store row once the rescan has run.
 */
package com.hi.tools.studio.imusic;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.device.Device;
import com.hi.tools.studio.imusic.tag.Music;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditTagActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File song;
    /**
     * Built fresh in setUp for each test, already showing the song's tags.
     */
    private EditTagActivity a;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        song = Songs.makeSong(tmp.getRoot(), "a.wav", "Yellow", "Bob", "Colours", "Pop", 3, 2001, 2);
        Device.scan(app, tmp.getRoot());
        // The strings passed here are what the fields show at first; the track matches the 3
        // written into the file.
        Music music = new Music(song.getAbsolutePath(), "Yellow", "Bob", "Colours", "Pop", "3", "2001", "");
        a = Robolectric.buildActivity(EditTagActivity.class,
                new Intent(app, EditTagActivity.class).putExtra("music", music)).setup().get();
    }

    @Test
    public void showsTheTagsAndDoneWritesThemAndTheListsShowThem() throws Exception {
        // The path view puts its label before the path, and the title, artist, track and year
        // fields show the passed values.
        assertEquals("Path: " + song.getAbsolutePath(), text(R.id.path_tv));
        assertEquals("Yellow", text(R.id.title_et));
        assertEquals("Bob", text(R.id.artist_et));
        assertEquals("3", text(R.id.track_et));
        assertEquals("2001", text(R.id.year_et));

        type(R.id.title_et, "Amber");
        type(R.id.artist_et, "Rob");
        type(R.id.album_et, "Stones");
        type(R.id.genre_et, "Jazz");
        type(R.id.track_et, "7");
        type(R.id.year_et, "1999");
        type(R.id.comment_et, "fine");
        // Done writes every field into the file's tag and finishes the screen.
        a.findViewById(R.id.btn_done).performClick();
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // the rescan request reaches the media scanner

        Tag tag = AudioFileIO.read(song).getTag();
        assertEquals("Amber", tag.getFirst(FieldKey.TITLE));
        assertEquals("Rob", tag.getFirst(FieldKey.ARTIST));
        assertEquals("Stones", tag.getFirst(FieldKey.ALBUM));
        assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
        assertEquals("7", tag.getFirst(FieldKey.TRACK));
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));
        assertEquals("fine", tag.getFirst(FieldKey.COMMENT));
        // The row is found by file path, and it shows the new title, artist, album and track
        // number, so the rescan read the rewritten tags.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title", "artist", "album", "track" }, "_data=?",
                new String[] { song.getAbsolutePath() }, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Amber", c.getString(0));
            assertEquals("Rob", c.getString(1));
            assertEquals("Stones", c.getString(2));
            assertEquals(7, c.getInt(3));
        }
    }

    @Test
    public void anEmptyTrackKeepsTheFilesTrack() throws Exception {
        // An empty track field is not written, so the file keeps track 3, while the other edit,
        // the title, is still saved.
        type(R.id.track_et, "");
        type(R.id.title_et, "Amber");
        a.findViewById(R.id.btn_done).performClick();
        Tag tag = AudioFileIO.read(song).getTag();
        assertEquals("Amber", tag.getFirst(FieldKey.TITLE));
        assertEquals("3", tag.getFirst(FieldKey.TRACK));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole text, as typing would.
     */
    private void type(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
