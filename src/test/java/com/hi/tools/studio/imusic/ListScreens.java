/*
 * Helpers that tests use to drive list screens backed by the media store. waitFor pumps the
 * Robolectric main looper until a condition holds, songId and playlist read or create media-store
 * rows, and rows reads back what a list screen shows. The usual order is to scan songs, call
 * playlist with songId results, build the activity, and then waitFor before calling rows, because
 * list cursors arrive through the looper.
 */
package com.hi.tools.studio.imusic;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the playlist, search, create and delete screen tests. */
final class ListScreens {
    private ListScreens() {
    }

    /** Runs the main looper until the condition holds (background queries post back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each gives about five seconds of waiting, plus
        // idle time, before the AssertionError.
        for (int i = 0; i < 500; i++) {
            // Idling before the check lets work that is already posted run, so a condition made
            // true by queued messages passes in the first round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives other threads time to finish and post their results before the next
            // idle.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the _id from the first row whose title matches exactly, so callers pass titles of
     * songs that have already been scanned.
     */
    static long songId(Context c, String title) {
        try (Cursor cur = c.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "title=?", new String[] { title }, null)) {
            cur.moveToFirst();
            return cur.getLong(0);
        }
    }

    /**
     * Inserts a playlist row, takes its id from the returned URI, and then adds the songs through
     * MusicUtils.addToPlaylist. Tests call it with no songs to make empty playlists.
     */
    static long playlist(Context c, String name, long... songs) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        Uri uri = c.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
        long id = ContentUris.parseId(uri);
        MusicUtils.addToPlaylist(c, songs, id);
        return id;
    }

    /** The line1 texts of the rows the list shows. */
    static List<String> rows(ListActivity a) {
        ListAdapter adapter = a.getListView().getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh from the adapter with no convertView, so the texts
            // follow the adapter's data and order rather than what is on screen.
            TextView line1 = (TextView) adapter.getView(i, null, a.getListView()).findViewById(R.id.line1);
            texts.add(line1.getText().toString());
        }
        return texts;
    }
}
