/*
 * Robolectric tests for the two confirm-delete screens: DeleteItems, which takes an array of track
 * ids, and DeleteVideoItems, which takes one video id and its MIME type. Each test first presses
 * cancel on one instance and checks that nothing changed. It then presses delete on a second
 * instance built from the same intent and checks both the media store rows and the files on disk.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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

import java.io.File;

import static com.hi.tools.studio.imusic.ListScreens.songId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeleteItemsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * Kept so the tests can check afterwards which file was removed from disk.
     */
    private File yellow, blue;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        yellow = Songs.makeSong(tmp.getRoot(), "a.wav", "Yellow", "Bob", "Colours", "Pop", 1, 2001, 2);
        blue = Songs.makeSong(tmp.getRoot(), "b.wav", "Blue", "Ann", "Colours", "Pop", 2, 2001, 2);
        Device.scan(app, tmp.getRoot());
    }

    @Test
    public void deleteRemovesTheGivenTracksAndCancelNone() {
        // The items extra is a long array of media ids; here it holds only the first song's id.
        Intent intent = new Intent(app, DeleteItems.class).putExtra("description", "Delete Yellow?")
                .putExtra("items", new long[] { songId(app, "Yellow") });
        DeleteItems cancel = Robolectric.buildActivity(DeleteItems.class, intent).setup().get();
        // Cancel finishes the screen without touching the store, so both rows remain.
        cancel.findViewById(R.id.cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(2, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));

        DeleteItems a = Robolectric.buildActivity(DeleteItems.class, intent).setup().get();
        a.findViewById(R.id.delete).performClick();
        // Delete answers RESULT_OK, leaves one row, which belongs to the other song, and removes
        // only the deleted song's file.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals(1, count(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                songId(app, "Blue"))));
        assertFalse(yellow.exists());
        assertTrue(blue.exists());
    }

    @Test
    public void deleteVideoRemovesTheVideoAndCancelKeepsIt() throws Exception {
        // The video is inserted straight into the video table with its path and MIME type, and the
        // id from the returned Uri becomes the videoid extra.
        File clip = tmp.newFile("clip.mp4");
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, clip.getAbsolutePath());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        Intent intent = new Intent(app, DeleteVideoItems.class).putExtra("description", "Delete clip?")
                .putExtra("videoid", ContentUris.parseId(uri)).putExtra("mimetype", "video/mp4");
        DeleteVideoItems cancel = Robolectric.buildActivity(DeleteVideoItems.class, intent).setup().get();
        cancel.findViewById(R.id.cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(1, count(uri));

        DeleteVideoItems a = Robolectric.buildActivity(DeleteVideoItems.class, intent).setup().get();
        a.findViewById(R.id.delete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // After delete, both the video's row and its file are gone.
        assertEquals(0, count(uri));
        assertFalse(clip.exists());
    }

    /**
     * Counts rows for a Uri; for a single-item Uri the count is 1 or 0, which is how the tests see
     * whether one row is present.
     */
    private int count(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
