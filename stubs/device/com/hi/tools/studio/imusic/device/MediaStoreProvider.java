/*
 * Device stand-in: the phone's media store (authority "media") for the Robolectric host, which has none.
 * Backed by SQLite with MediaStore's table and column names, filled by Device.scan from a folder of audio
 * files, so the app's own selections, arguments and sort orders run on it as written.
 */
package com.hi.tools.studio.imusic.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    static final String AUDIO_COLUMNS = "title, title_key, artist, artist_id, artist_key, album, album_id, album_key, "
            + "duration, track, year, _data, _display_name, _size, mime_type, is_music, is_podcast, is_ringtone, "
            + "is_alarm, is_notification, date_added, date_modified, bookmark, composer";

    private static final int MEDIA = 1, MEDIA_ID = 2, ARTISTS = 3, ARTIST_ID = 4, ARTIST_ALBUMS = 5, ALBUMS = 6,
            ALBUM_ID = 7, GENRES = 8, GENRE_ID = 9, GENRE_MEMBERS = 10, PLAYLISTS = 11, PLAYLIST_ID = 12,
            PLAYLIST_MEMBERS = 13, PLAYLIST_MEMBER_ID = 14, ALBUMART_ID = 15, VIDEO = 16, VIDEO_ID = 17,
            MEDIA_SCANNER = 18;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "none/media_scanner", MEDIA_SCANNER); // before the wildcards: no backtracking
        // The volume segment is matched by wildcard and never read, so internal and external uris
        // reach the same tables, unlike MediaStore, which keeps each volume apart.
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#", ARTIST_ID);
        MATCHER.addURI("media", "*/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#", GENRE_ID);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists/#/members/#", PLAYLIST_MEMBER_ID);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUMART_ID);
        MATCHER.addURI("media", "*/video/media", VIDEO);
        MATCHER.addURI("media", "*/video/media/#", VIDEO_ID);
    }

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name makes SQLiteOpenHelper keep the database in memory, so the store starts
        // empty whenever the provider is set up again, unlike the phone's media store, which keeps
        // its database on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, title_key TEXT,"
                        + " artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT,"
                        + " duration INTEGER, track INTEGER, year INTEGER, _data TEXT UNIQUE, _display_name TEXT,"
                        + " _size INTEGER, mime_type TEXT, is_music INTEGER DEFAULT 1, is_podcast INTEGER DEFAULT 0,"
                        + " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                        + " date_added INTEGER, date_modified INTEGER, bookmark INTEGER, composer TEXT)");
                db.execSQL("CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
                        + " genre_id INTEGER)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
                        + " playlist_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT,"
                        + " mime_type TEXT, duration INTEGER, date_added INTEGER)");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio WHERE is_music=1 GROUP BY artist_id");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, MIN(artist) AS artist,"
                        + " MIN(artist_id) AS artist_id, MIN(artist_key) AS artist_key, COUNT(*) AS numsongs,"
                        + " MIN(year) AS minyear, MAX(year) AS maxyear, NULL AS album_art"
                        + " FROM audio WHERE is_music=1 GROUP BY album_id");
                db.execSQL("CREATE VIEW artist_albums AS SELECT album_id AS _id, album_id, album, album_key, artist,"
                        + " artist_id, artist_key, COUNT(*) AS numsongs, COUNT(*) AS numsongs_by_artist,"
                        + " MIN(year) AS minyear, MAX(year) AS maxyear, NULL AS album_art"
                        + " FROM audio WHERE is_music=1 GROUP BY artist_id, album_id");
                db.execSQL("CREATE VIEW genre_members AS SELECT audio._id AS _id, audio._id AS audio_id, genre_id, "
                        + AUDIO_COLUMNS + " FROM audio JOIN audio_genres_map ON audio._id = audio_genres_map.audio_id");
                db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id, m.playlist_id"
                        + " AS playlist_id, m.play_order AS play_order, " + AUDIO_COLUMNS
                        + " FROM audio_playlists_map m JOIN audio ON audio._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table or view a uri reads, and the row it narrows to (column, value), if any. */
    private static String[] target(Uri uri) {
        List<String> s = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case MEDIA: return new String[] {"audio"};
            case MEDIA_ID: return new String[] {"audio", "_id", s.get(3)};
            case ARTISTS: return new String[] {"artists"};
            case ARTIST_ID: return new String[] {"artists", "_id", s.get(3)};
            case ARTIST_ALBUMS: return new String[] {"artist_albums", "artist_id", s.get(3)};
            case ALBUMS: return new String[] {"albums"};
            case ALBUM_ID: return new String[] {"albums", "_id", s.get(3)};
            case GENRES: return new String[] {"genres"};
            case GENRE_ID: return new String[] {"genres", "_id", s.get(3)};
            case GENRE_MEMBERS: return new String[] {"genre_members", "genre_id", s.get(3)};
            case PLAYLISTS: return new String[] {"playlists"};
            case PLAYLIST_ID: return new String[] {"playlists", "_id", s.get(3)};
            case PLAYLIST_MEMBERS: return new String[] {"playlist_members", "playlist_id", s.get(3)};
            case PLAYLIST_MEMBER_ID: return new String[] {"playlist_members", "_id", s.get(5)};
            case VIDEO: return new String[] {"video"};
            case VIDEO_ID: return new String[] {"video", "_id", s.get(3)};
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(String[] t, String selection) {
        if (t.length == 1) return selection;
        String w = t[1] + "=?";
        return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
    }

    private static String[] args(String[] t, String[] selectionArgs) {
        if (t.length == 1) return selectionArgs;
        List<String> a = new ArrayList<>();
        a.add(t[2]);
        if (selectionArgs != null) a.addAll(Arrays.asList(selectionArgs));
        return a.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == MEDIA_SCANNER) {
            return new MatrixCursor(new String[] {MediaStore.MEDIA_SCANNER_VOLUME}); // a scan runs at once: none is running
        }
        String[] t = target(uri);
        Cursor c = helper.getReadableDatabase().query(t[0], projection, where(t, selection), args(t, selectionArgs),
                null, null, sortOrder, uri.getQueryParameter("limit"));
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets a null type here, while MediaStore's provider returns a MIME type for the
        // uris it serves.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri);
        ContentValues v = new ContentValues(values);
        String table = t[0];
        if (table.equals("playlist_members")) {
            table = "audio_playlists_map";
            v.put("playlist_id", t[2]);
        } else if (table.equals("genre_members")) {
            table = "audio_genres_map";
            v.put("genre_id", t[2]);
        }
        long id = helper.getWritableDatabase().insert(table, null, v);
        changed(uri);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int n;
        if ("true".equals(uri.getQueryParameter("move"))) {
            n = move(db, uri.getPathSegments().get(3), Integer.parseInt(uri.getPathSegments().get(5)),
                    values.getAsInteger("play_order"));
        } else {
            n = db.update(table(t), values, where(t, selection), args(t, selectionArgs));
        }
        changed(uri);
        return n;
    }

    /** Members.moveItem: the member at position from goes to position to; play_order is renumbered. */
    private static int move(SQLiteDatabase db, String playlistId, int from, int to) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db.query("audio_playlists_map", new String[] {"_id"}, "playlist_id=?",
                new String[] {playlistId}, null, null, "play_order")) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        if (from < 0 || from >= ids.size() || to < 0 || to >= ids.size()) return 0;
        ids.add(to, ids.remove(from));
        for (int i = 0; i < ids.size(); i++) {
            ContentValues v = new ContentValues();
            v.put("play_order", i);
            db.update("audio_playlists_map", v, "_id=?", new String[] {String.valueOf(ids.get(i))});
        }
        return 1;
    }

    private static String table(String[] t) {
        switch (t[0]) {
            case "playlist_members": return "audio_playlists_map";
            case "genre_members": return "audio_genres_map";
            default: return t[0];
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int n = db.delete(table(t), where(t, selection), args(t, selectionArgs));
        if (t[0].equals("audio") || t[0].equals("playlists")) {
            db.execSQL("DELETE FROM audio_playlists_map WHERE audio_id NOT IN (SELECT _id FROM audio)"
                    + " OR playlist_id NOT IN (SELECT _id FROM playlists)");
            db.execSQL("DELETE FROM audio_genres_map WHERE audio_id NOT IN (SELECT _id FROM audio)");
        }
        changed(uri);
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The scanned files carry no pictures, so no album has art: the app shows its default.
        throw new FileNotFoundException("No album art for " + uri);
    }

    /** Tells the cursors on the changed uri, and those on the whole volume, to reload. */
    void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(Uri.parse("content://media/external"), null);
    }
}
