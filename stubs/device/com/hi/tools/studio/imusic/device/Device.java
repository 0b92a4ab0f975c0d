/*
 * Device stand-in: what a phone supplies and the Robolectric host lacks. It fills the media store
 * stand-in (MediaStoreProvider) by scanning a folder of audio files and reading their tags with
 * jaudiotagger, registers each file's duration with Robolectric's ShadowMediaPlayer so MediaPlayer
 * plays it, scans again when the app announces storage as mounted or asks for a file's scan, and
 * hands the app's own playback service to the bindings the app makes, as the system would.
 */
package com.hi.tools.studio.imusic.device;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.hi.tools.studio.imusic.MediaPlaybackService;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    private static final Set<File> roots = new LinkedHashSet<>();
    private static Context application;
    private static MediaStoreProvider provider;
    private static ServiceController<MediaPlaybackService> playback;

    static {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    private Device() {
    }

    /** Scans a folder into the media store stand-in; a rescan keeps ids and picks up edited tags. */
    public static void scan(Context context, File folder) throws IOException {
        Context app = context.getApplicationContext();
        if (app != application) { // a new device session: the last one's service ends with its process
            if (playback != null) {
                playback.destroy();
            }
            application = app;
            roots.clear();
            provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            IntentFilter mounted = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            mounted.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mounted.addDataScheme("file");
            app.registerReceiver(new MediaScanner(), mounted);
            playback = Robolectric.buildService(MediaPlaybackService.class).create();
        }
        roots.add(folder);
        walk(app, folder);
        provider.changed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        Intent intent = new Intent(app, MediaPlaybackService.class);
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MediaPlaybackService.class), playback.get().onBind(intent));
    }

    private static void walk(Context context, File f) throws IOException {
        File[] files = f.listFiles();
        if (files == null) {
            scanFile(context, f);
            return;
        }
        for (File child : files) {
            walk(context, child);
        }
    }

    /** The media scanner: storage announced as mounted or a file's scan request scans again, so edited tags show. */
    static final class MediaScanner extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any broadcast rescans every registered root and ignores the file in the intent's
                // data, unlike Android's media scanner, which for ACTION_MEDIA_SCANNER_SCAN_FILE
                // scans only the file named in the intent.
                for (File root : roots.toArray(new File[0])) {
                    scan(context, root);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Reads one file's tags into the media store stand-in and registers it with the player. */
    static void scanFile(Context context, File f) throws IOException {
        AudioFile audio;
        try {
            audio = AudioFileIO.read(f);
        } catch (Exception e) {
            return; // not an audio file
        }
        Tag tag = audio.getTag();
        String name = f.getName();
        String title = field(tag, FieldKey.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        String artist = field(tag, FieldKey.ARTIST, MediaStore.UNKNOWN_STRING);
        String album = field(tag, FieldKey.ALBUM, MediaStore.UNKNOWN_STRING);
        long duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
        SQLiteDatabase db = provider.helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("_size", f.length());
        // Every file is stored as audio/x-wav whatever its format, unlike Android's media scanner,
        // which records the type it detects for each file.
        v.put("mime_type", "audio/x-wav");
        v.put("title", title);
        v.put("title_key", MediaStore.Audio.keyFor(title));
        v.put("artist", artist);
        v.put("artist_id", idFor(db, "artist_ids", artist));
        v.put("artist_key", MediaStore.Audio.keyFor(artist));
        v.put("album", album);
        v.put("album_id", idFor(db, "album_ids", album));
        v.put("album_key", MediaStore.Audio.keyFor(album));
        v.put("duration", duration);
        v.put("track", number(field(tag, FieldKey.TRACK, "0")));
        v.put("year", number(field(tag, FieldKey.YEAR, "0")));
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        long id;
        try (Cursor c = db.query("audio", new String[] {"_id"}, "_data=?", new String[] {f.getAbsolutePath()},
                null, null, null)) {
            id = c.moveToFirst() ? c.getLong(0) : -1;
        }
        if (id < 0) {
            id = db.insert("audio", null, v);
        } else {
            db.update("audio", v, "_id=?", new String[] {String.valueOf(id)});
        }
        db.delete("audio_genres_map", "audio_id=?", new String[] {String.valueOf(id)});
        String genre = field(tag, FieldKey.GENRE, null);
        if (genre != null) {
            ContentValues g = new ContentValues();
            g.put("audio_id", id);
            g.put("genre_id", idFor(db, "genres", genre));
            db.insert("audio_genres_map", null, g);
        }
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) duration, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), info);
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), info);
    }

    private static String field(Tag tag, FieldKey key, String fallback) {
        String s = tag == null ? null : tag.getFirst(key);
        return s == null || s.isEmpty() ? fallback : s;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceFirst("/.*", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long idFor(SQLiteDatabase db, String table, String name) {
        try (Cursor c = db.query(table, new String[] {"_id"}, "name=?", new String[] {name}, null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        return db.insert(table, null, v);
    }
}
