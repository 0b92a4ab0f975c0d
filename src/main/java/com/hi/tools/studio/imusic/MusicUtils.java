/*
 * Static helpers shared by the music screens. Binding fills a static service handle, sService,
 * which every play and queue helper reads and silently skips when it is null. It also keeps a map
 * from bound context to connection, so tokens can be unbound and the handle dropped once no screen
 * is bound. Query helpers turn media store cursors into arrays of track ids, which the play,
 * queue, playlist and delete helpers take. Album art is decoded from the media store and cached by
 * album id until clearCache. Preferences all live in one private file.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared helpers of the music screens: the playback service handle and binding, media store
 * queries, queue and playlist operations, artwork, preferences and small screen helpers.
 */
public class MusicUtils {

    /**
     * Every id here must exist in each layout that calls initTabBar or updateTabBar, because the
     * findViewById results are used without a null check.
     */
    private static final int[] TAB_IDS = { R.id.artisttab, R.id.albumtab, R.id.songtab,
            R.id.playlisttab, R.id.genretab };

    /** Each tab of the tab bar (layout buttonbar) opens its screen. */
    public static void initTabBar(Activity a, Context context) {
        // One listener instance is shared by all five tabs.
        View.OnClickListener listener = new TabClickListener(a);
        for (int id : TAB_IDS) {
            a.findViewById(id).setOnClickListener(listener);
        }
    }

    /** Shows the tab bar if the screen was opened with tabs and marks tabId; returns whether it shows. */
    public static boolean updateTabBar(Activity a, int tabId) {
        // Only screens started with the "withtabs" extra set to true show the bar, as the start
        // screen does; the extra defaults to false.
        boolean withtabs = a.getIntent().getBooleanExtra("withtabs", false);
        a.findViewById(R.id.buttonbar).setVisibility(withtabs ? View.VISIBLE : View.GONE);
        for (int id : TAB_IDS) {
            // Exactly one tab is selected when tabId is in the list; any other id leaves all of
            // them deselected.
            a.findViewById(id).setSelected(id == tabId);
        }
        return withtabs;
    }
    private static final String TAG = "MusicUtils";
    static final String PREFS_NAME = "music.sharedpreferences";

    /**
     * unbindFromService clears this once the last binding goes, and every helper here checks it
     * for null before use.
     */
    public static IPlaybackService sService = null;
    public static Time sTime = new Time();

    /**
     * Keyed by the ContextWrapper made in bindToService, which is a new object per bind, so two
     * binds from one activity become two entries.
     */
    private static final HashMap<Context, ServiceConnectionWrapper> sConnectionMap =
            new HashMap<Context, ServiceConnectionWrapper>();
    /**
     * Grows until clearCache; an entry is replaced only when its bitmap has been recycled.
     */
    private static final HashMap<Long, Drawable> sArtCache = new HashMap<Long, Drawable>();
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

    // ---- service binding ----

    public static MusicServiceToken bindToService(Context context, ServiceConnection callback) {
        // When the context is an embedded child activity, binding goes through its parent;
        // otherwise through the activity itself, or through the plain context if it is not an
        // activity.
        Activity realActivity = (context instanceof Activity) ? ((Activity) context).getParent() : null;
        if (realActivity == null) {
            realActivity = (context instanceof Activity) ? (Activity) context : null;
        }
        ContextWrapper cw = new ContextWrapper(realActivity != null ? realActivity : context);
        // Starting the service before binding keeps it running after the last unbind; the bind
        // uses flags 0, so the bind alone does not create the service.
        cw.startService(new Intent(cw, MediaPlaybackService.class));
        ServiceConnectionWrapper sb = new ServiceConnectionWrapper(callback);
        if (cw.bindService(new Intent(cw, MediaPlaybackService.class), sb, 0)) {
            // Only a successful bind is recorded; a failed one returns null and leaves no map
            // entry.
            sConnectionMap.put(cw, sb);
            return new MusicServiceToken(cw);
        }
        Log.e(TAG, "could not connect to the playback service");
        return null;
    }

    public static void unbindFromService(MusicServiceToken token) {
        if (token == null) {
            return;
        }
        ContextWrapper cw = token.mWrappedContext;
        // A token that was already unbound finds no entry, so a second unbind does nothing.
        ServiceConnectionWrapper sb = sConnectionMap.remove(cw);
        if (sb == null) {
            return;
        }
        cw.unbindService(sb);
        // The shared handle is dropped only when no screen is bound any more.
        if (sConnectionMap.isEmpty()) {
            sService = null;
        }
    }

    /** Runs once the service handle is set, before the caller's own connection callback. */
    static void onServiceReady() {
        // Nothing is shared across screens that depends on the connection.
    }

    /** After a connect the screen shows what the service now plays. */
    static void refreshServiceState(Activity a) {
        updateNowPlaying(a);
    }

    // ---- queries ----

    public static Cursor query(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // Returns null instead of throwing when there is no resolver or the provider rejects the
        // query, so callers must null-check the cursor.
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
            return null;
        }
    }

    /**
     * Playlist member cursors carry the track id in AUDIO_ID and plain track cursors in _ID; the
     * playlist column is tried first, and a cursor with neither throws. Every row is read from the
     * first, whatever the cursor's position, and the cursor is left past its last row. A null
     * cursor gives an empty array.
     */
    static long[] getSongListForCursor(Cursor cursor) {
        if (cursor == null) {
            return new long[0];
        }
        int len = cursor.getCount();
        long[] list = new long[len];
        int colidx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        if (colidx < 0) {
            colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        // On an empty cursor this move fails, but len is 0 then, so no row is read.
        cursor.moveToFirst();
        for (int i = 0; i < len; i++) {
            list[i] = cursor.getLong(colidx);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Only rows flagged as music are counted. Returns null rather than an empty array when there
     * are none, and closes the cursor on every path.
     */
    public static long[] getAllSongs(Context context) {
        Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID },
                MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);
        try {
            if (c == null || c.getCount() == 0) {
                return null;
            }
            return getSongListForCursor(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Ids come back in the playlist's play order. Returns null only when the query fails, and an
     * empty array for an empty playlist.
     */
    static long[] getSongListForPlaylist(Context context, long plid) {
        Cursor c = query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", plid),
                new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        if (c == null) {
            return null;
        }
        long[] list = getSongListForCursor(c);
        c.close();
        return list;
    }

    // ---- playing ----

    public static void playAll(Context context, Cursor cursor) {
        playAll(context, cursor, 0);
    }

    public static void playAll(Context context, Cursor cursor, int position) {
        playAll(context, getSongListForCursor(cursor), position);
    }

    public static void playAll(Context context, long[] list, int position) {
        if (list == null || list.length == 0 || sService == null) {
            Log.d(TAG, "play asked with no songs, nothing started");
            return;
        }
        try {
            // A negative position opens the queue at its first track; for example, -3 becomes 0.
            sService.openQueue(list, position < 0 ? 0 : position);
            sService.play();
        } catch (RemoteException ex) {
        }
    }

    public static void playPlaylist(Context context, long plid) {
        // A failed playlist query plays nothing; an empty playlist reaches playAll and is logged
        // there.
        long[] list = getSongListForPlaylist(context, plid);
        if (list != null) {
            playAll(context, list, 0);
        }
    }

    public static void addToCurrentPlaylist(Context context, long[] list) {
        if (sService == null) {
            return;
        }
        try {
            // Appends at the end of the queue; with no service or after a remote error, nothing is
            // added.
            sService.enqueueTracks(list, MediaPlaybackService.LAST);
        } catch (RemoteException ex) {
        }
    }

    // ---- playlists and tracks in the media store ----

    public static void addToPlaylist(Context context, long[] ids, long playlistid) {
        if (ids == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
        Cursor cur = resolver.query(uri, new String[] { MediaStore.Audio.Playlists.Members._ID },
                null, null, null);
        // New members continue the play order after the existing ones. With 4 members and ids {7,
        // 9}, track 7 gets order 4 and track 9 gets order 5. A failed count query leaves base at
        // 0.
        int base = 0;
        if (cur != null) {
            base = cur.getCount();
            cur.close();
        }
        ContentValues[] values = new ContentValues[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.valueOf(base + i));
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
        }
        resolver.bulkInsert(uri, values);
    }

    /**
     * Deletes every member row of the playlist.
     */
    public static void clearPlaylist(Context context, int plid) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", plid);
        context.getContentResolver().delete(uri, null, null);
    }

    public static void deleteTracks(Context context, long[] list) {
        if (list == null || list.length == 0) {
            return;
        }
        // One placeholder per id, so three ids give "_id IN (?,?,?)", with the ids themselves
        // passed as arguments.
        StringBuilder where = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
        String[] args = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(list[i]);
        }
        where.append(")");
        Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
                where.toString(), args, null);
        if (c == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        // Takes the tracks out of the queue before their rows go.
        while (c.moveToNext()) {
            if (sService != null) {
                try {
                    sService.removeTrackById(c.getLong(0));
                } catch (RemoteException ex) {
                }
            }
            paths.add(c.getString(1));
        }
        c.close();
        // The same selection and arguments remove the media store rows; the files at the collected
        // paths are deleted afterwards.
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                where.toString(), args);
        for (String path : paths) {
            if (path != null && !new File(path).delete()) {
                Log.e(TAG, "could not remove the file " + path);
            }
        }
        // Notifies on the root media uri so observers of any media table reload.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    public static void setRingtone(Context context, long id) {
        ContentResolver resolver = context.getContentResolver();
        Uri ringUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        try {
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
            values.put(MediaStore.Audio.Media.IS_ALARM, "1");
            // The system ringtone setting is written only if this media store update did not
            // throw.
            resolver.update(ringUri, values, null, null);
        } catch (UnsupportedOperationException ex) {
            Log.e(TAG, "could not mark as ringtone, track id " + id);
            return;
        }
        Settings.System.putString(resolver, Settings.System.RINGTONE, ringUri.toString());
    }

    // ---- formatting and indexing ----

    /** The media store's name, or the app's own word when the tag gave none. */
    public static String nameOrUnknown(Context context, String name, int unknownRes) {
        if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
            return context.getString(unknownRes);
        }
        return name;
    }

    public static String makeTimeString(Context context, long secs) {
        // Takes seconds: 75 gives "1:15", and 3725 gives "1:02:05" (3725/3600 = 1, 125/60 = 2,
        // 125%60 = 5).
        if (secs < 3600) {
            return String.format("%d:%02d", secs / 60, secs % 60);
        }
        return String.format("%d:%02d:%02d", secs / 3600, (secs % 3600) / 60, secs % 60);
    }

    /** Sections are the first letters (non-letters under "#") of the column, in cursor order. */
    public static SectionIndexer makeAlphaIndexer(Cursor cursor, String column) {
        // Runs are merged only when they are adjacent, so an unsorted cursor can repeat a letter:
        // names Abba, Beck, Air give sections A, B, A with counts 1, 1, 1. The cursor is left past
        // its last row.
        ArrayList<String> sections = new ArrayList<String>();
        ArrayList<Integer> counts = new ArrayList<Integer>();
        if (cursor != null && cursor.moveToFirst()) {
            int col = cursor.getColumnIndexOrThrow(column);
            do {
                String name = cursor.getString(col);
                char ch = (name == null || name.trim().length() == 0) ? '#'
                        : Character.toUpperCase(name.trim().charAt(0));
                // Digits, punctuation and accented capitals such as 'É' fall outside A to Z and
                // count under "#".
                String label = (ch >= 'A' && ch <= 'Z') ? String.valueOf(ch) : "#";
                int last = sections.size() - 1;
                if (last >= 0 && sections.get(last).equals(label)) {
                    counts.set(last, counts.get(last) + 1);
                } else {
                    sections.add(label);
                    counts.add(1);
                }
            } while (cursor.moveToNext());
        }
        int[] countArray = new int[counts.size()];
        for (int i = 0; i < countArray.length; i++) {
            countArray[i] = counts.get(i);
        }
        return new AlphabetSectionIndexer(sections.toArray(new String[sections.size()]), countArray);
    }

    // ---- artwork ----

    /** Album art of albumId, else art found from the song, else the default art if allowed. */
    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault) {
        Bitmap bm = null;
        if (albumId >= 0) {
            bm = decodeUri(context, ContentUris.withAppendedId(sArtworkUri, albumId));
        }
        // The song's own art is tried only when no album id is given (a negative one). A valid
        // album id without art goes straight to the default. For example, songId 5 with albumId -1
        // reads ".../media/5/albumart".
        if (bm == null && albumId < 0 && songId >= 0) {
            bm = decodeUri(context, Uri.parse("content://media/external/audio/media/" + songId + "/albumart"));
        }
        if (bm == null && allowDefault) {
            bm = getDefaultArtwork(context);
        }
        return bm;
    }

    /** The album's art as an UnscaledBitmapDrawable, or the given default when it has none. */
    public static Drawable getArtwork(Context context, long albumId, BitmapDrawable defaultArtwork) {
        Drawable d = sArtCache.get(albumId);
        // A cached entry whose bitmap was recycled is decoded again and replaced.
        if (d instanceof UnscaledBitmapDrawable && !((UnscaledBitmapDrawable) d).getBitmap().isRecycled()) {
            return d;
        }
        Bitmap bm = decodeUri(context, ContentUris.withAppendedId(sArtworkUri, albumId));
        if (bm == null) {
            // The default is never cached, so an album without art is looked up again on every
            // call.
            return defaultArtwork;
        }
        d = new UnscaledBitmapDrawable(bm);
        sArtCache.put(albumId, d);
        return d;
    }

    public static Bitmap getAlbumBitmap(Context context, int albumId, long albumArtId) {
        // Passes -1 as the song id, so only the album art uri is tried and no default is used;
        // returns null when the album has none.
        return getArtwork(context, -1L, albumId, false);
    }

    public static Bitmap getDefaultArtwork(Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bundled unknown-album image is decoded fresh on each call, in 32-bit colour.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.albumart_mp_unknown, opts);
    }

    /**
     * Any failure, such as a missing file or a provider error, yields null. The stream is closed
     * on every path, and an error while closing is ignored.
     */
    private static Bitmap decodeUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            // no art for this uri
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (java.io.IOException ex) {
            }
        }
    }

    public static void clearCache() {
        sArtCache.clear();
    }

    // ---- preferences ----

    public static boolean getBooleanPref(Context context, String name, boolean def) {
        // A missing key returns def.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(name, def);
    }

    public static void setBooleanPref(Context context, String name, boolean value) {
        SharedPreferences.Editor ed = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        ed.putBoolean(name, value);
        // commit writes synchronously, so the caller waits until the value is stored.
        ed.commit();
    }

    public static int getIntPref(Context context, String name, int def) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(name, def);
    }

    public static void setIntPref(Context context, String name, int value) {
        SharedPreferences.Editor ed = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        ed.putInt(name, value);
        ed.commit();
    }

    // ---- screen helpers ----

    /** Shows the now-playing button while the service has a track; a tap opens the player. */
    public static void updateNowPlaying(Activity a) {
        View nowPlayingView = a.findViewById(R.id.currentplayingbutton);
        if (nowPlayingView == null) {
            return;
        }
        boolean hasTrack = false;
        if (sService != null) {
            try {
                // The service reports -1 when it has no track; a remote error also counts as no
                // track.
                hasTrack = sService.getTrackId() != -1;
            } catch (RemoteException ex) {
            }
        }
        nowPlayingView.setVisibility(hasTrack ? View.VISIBLE : View.GONE);
        // The listener is cleared while the button is hidden.
        nowPlayingView.setOnClickListener(hasTrack ? new NowPlayingClickListener(a) : null);
    }

    /** Shows the title-bar progress while the media scanner runs (if the window has one). */
    public static void updateScanState(Activity a) {
        a.setProgressBarIndeterminateVisibility(isMediaScannerScanning(a));
    }

    static boolean isMediaScannerScanning(Context context) {
        boolean result = false;
        Cursor cursor = query(context, MediaStore.getMediaScannerUri(),
                new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                // True only when the scanner reports exactly one volume and it is "external"; a
                // failed query or a scan of any other volume gives false.
                result = "external".equals(cursor.getString(0));
            }
            cursor.close();
        }
        return result;
    }

    /** Hides the list and shows the list's empty text as the storage message. */
    public static void displayDatabaseError(Activity a) {
        // Either view may be absent from a layout, so each one is changed only if it is found.
        View list = a.findViewById(android.R.id.list);
        if (list != null) {
            list.setVisibility(View.GONE);
        }
        View empty = a.findViewById(R.id.sd_message);
        if (empty instanceof TextView) {
            ((TextView) empty).setText(R.string.sdcard_error_message);
            empty.setVisibility(View.VISIBLE);
        }
    }

    public static void hideDatabaseError(Activity a) {
        View list = a.findViewById(android.R.id.list);
        if (list != null) {
            list.setVisibility(View.VISIBLE);
        }
        View empty = a.findViewById(R.id.sd_message);
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
    }

    /** Applies the current theme's background and title-bar button to the screen's views. */
    public static void applyTheme(Context context, Activity a) {
        View content = a.findViewById(android.R.id.content);
        if (content != null) {
            ThemeUtils.applyViewStyle(context, content, "activity_bg_color", 1000);
        }
        View button = a.findViewById(R.id.title_buttonleft);
        // Styled only when the title view is a Button; both calls style the same button.
        if (button instanceof Button) {
            ThemeUtils.applyButtonStyle(context, (Button) button, "titlebar_store_button", 1002);
            ThemeUtils.applyButtonStyle(context, (Button) button, "titlebar_button_text_color", 1101);
        }
    }

    public static void initSearchFilter(Activity a, View searchView) {
        ThemeUtils.applyViewStyle(a, searchView, "listitem_bg", 1002);
    }

    /** The theme may have changed on another screen. */
    public static void onActivityResume(Activity a) {
        // Uses the activity as both the context and the target of the theme.
        applyTheme(a, a);
    }
}
