/*
 * Keeps the play queue as an array of media store ids with a current index, and plays the entry at
 * that index through one MultiPlayer. The player's events come back through
 * MediaPlaybackServiceHandler into onTrackEnded and onServerDied. Opening a track always stops the
 * player, reads the track's row into the m* fields with loadTrack, then hands the path to the
 * player; playing is a separate step. Queue and transport methods lock on the service, so binder
 * calls from several threads see a consistent queue, position and history.
 */
package com.hi.tools.studio.imusic;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Random;

/**
 * Plays the queue through MultiPlayer and answers the IPlaybackService calls through its binder.
 * State changes go out as the metachanged, queuechanged, playstatechanged, playbackcomplete and
 * asyncopencomplete broadcasts.
 */
public class MediaPlaybackService extends Service {
    /**
     * Actions for enqueue.
     */
    static final int NOW = 1;
    static final int NEXT = 2;
    static final int LAST = 3;

    static final int SHUFFLE_NONE = 0;
    static final int SHUFFLE_NORMAL = 1;

    static final int REPEAT_NONE = 0;
    static final int REPEAT_CURRENT = 1;
    static final int REPEAT_ALL = 2;

    // getPlayerStatus values (the lock screen counts 2 and 5 as playing)
    static final int STATUS_STOPPED = 1;
    static final int STATUS_PLAYING = 2;
    static final int STATUS_PAUSED = 3;
    static final int STATUS_BUFFERING = 5;

    static final String META_CHANGED = "com.hi.tools.studio.imusic.metachanged";
    static final String QUEUE_CHANGED = "com.hi.tools.studio.imusic.queuechanged";
    static final String PLAYSTATE_CHANGED = "com.hi.tools.studio.imusic.playstatechanged";
    static final String PLAYBACK_COMPLETE = "com.hi.tools.studio.imusic.playbackcomplete";
    /**
     * Each action is broadcast only within this package; see notifyChange.
     */
    static final String ASYNC_OPEN_COMPLETE = "com.hi.tools.studio.imusic.asyncopencomplete";

    private static final String[] TRACK_COLUMNS = { MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID };

    /**
     * Static so the equalizer can read it without binding. Only play sets it; pause, stopPlayback
     * and onDestroy clear it.
     */
    private static boolean sPlaying = false;

    PowerManager.WakeLock mWakeLock;
    MultiPlayer mPlayer;
    private final MediaPlaybackServiceBinder mBinder = new MediaPlaybackServiceBinder(this);

    /**
     * mPlayList can be longer than the queue after removals; only the first mPlayListLen entries
     * count. mPlayPos is -1 when nothing is current.
     */
    private long[] mPlayList = new long[0];
    private int mPlayListLen = 0;
    private int mPlayPos = -1;
    /**
     * Queue positions left under shuffle, popped by prev. It is cleared when the queue is replaced
     * or trimmed, or the shuffle mode is set.
     */
    private final ArrayList<Integer> mHistory = new ArrayList<Integer>();
    private final Random mRandom = new Random();
    private int mShuffleMode = SHUFFLE_NONE;
    private int mRepeatMode = REPEAT_NONE;
    private boolean mBuffering = false;
    /**
     * mStream is true after openTrack and false after the other opens; while it is set,
     * onTrackEnded stops instead of advancing. mBuffering stays true from openTrack until the
     * ASYNC_OPEN_COMPLETE broadcast.
     */
    private boolean mStream = false;

    // The open track: its media store row (id -1 when it has none) and its path or uri.
    private long mTrackId = -1;
    private String mPath;
    private String mTitle;
    private String mArtist;
    private String mAlbum;
    private long mAlbumId = -1;
    private long mArtistId = -1;

    /** Whether the service is playing; the equalizer asks before it applies a preset. */
    static boolean isPlaying() {
        return sPlaying;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // Not reference counted, so one release frees it however many times it was acquired.
        mWakeLock.setReferenceCounted(false);
        mPlayer = new MultiPlayer(this);
        mPlayer.setHandler(new MediaPlaybackServiceHandler(this));
    }

    @Override
    public void onDestroy() {
        mPlayer.release();
        sPlaying = false;
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    void notifyChange(String what) {
        // Apart from stopPlayback, this is the only place buffering ends.
        if (what.equals(ASYNC_OPEN_COMPLETE)) {
            mBuffering = false;
        }
        Intent i = new Intent(what);
        // setPackage limits delivery to receivers in this app.
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    // ---- opening ----

    void openQueue(long[] list, int position) {
        synchronized (this) {
            if (list == null) {
                return;
            }
            long oldId = mTrackId;
            // Copied, so later changes to the caller's array do not reach the queue.
            mPlayList = list.clone();
            mPlayListLen = list.length;
            notifyChange(QUEUE_CHANGED);
            // An out-of-range position, such as 7 for a 5-track queue, falls back to the first
            // track.
            mPlayPos = (position >= 0 && position < mPlayListLen) ? position : 0;
            mHistory.clear();
            // Opens but does not start playback. META_CHANGED goes out only if a different track
            // ended up open.
            openCurrent();
            if (oldId != mTrackId) {
                notifyChange(META_CHANGED);
            }
        }
    }

    /** Opens the queue's current track; the player is left stopped. */
    private void openCurrent() {
        synchronized (this) {
            // Stops first, so a failed lookup below leaves the player stopped and, through
            // loadTrack, the track fields reset.
            stopPlayback(false);
            if (mPlayListLen == 0 || mPlayPos < 0) {
                return;
            }
            // The current id is looked up by _ID; a track the store no longer has leaves nothing
            // open.
            if (!loadTrack(MediaStore.Audio.Media._ID + "=?", String.valueOf(mPlayList[mPlayPos]))) {
                return;
            }
            mStream = false;
            mPlayer.setDataSource(mPath, false);
            // Saved as the AudioSessionId preference after every open, so it follows the player's
            // current session.
            MusicUtils.setIntPref(this, "AudioSessionId", mPlayer.getAudioSessionId());
        }
    }

    /** Opens a file; with updateQueue its media store track becomes the whole queue. */
    void openFile(String path, boolean updateQueue) {
        synchronized (this) {
            stopPlayback(false);
            // With a matching row and updateQueue, the queue becomes just this track. With no
            // matching row, the given path is kept, so the file still plays outside the media
            // store.
            if (loadTrack(MediaStore.Audio.Media.DATA + "=?", path) && updateQueue) {
                mPlayList = new long[] { mTrackId };
                mPlayListLen = 1;
                mPlayPos = 0;
                notifyChange(QUEUE_CHANGED);
            } else if (mTrackId < 0) {
                mPath = path;
            }
            mStream = false;
            mPlayer.setDataSource(mPath, false);
            MusicUtils.setIntPref(this, "AudioSessionId", mPlayer.getAudioSessionId());
            notifyChange(META_CHANGED);
        }
    }

    /**
     * Opens a path or stream uri in the background: asyncopencomplete follows once it is ready,
     * playbackcomplete at once if it cannot be opened.
     */
    void openTrack(String path) {
        synchronized (this) {
            stopPlayback(false);
            if (!loadTrack(MediaStore.Audio.Media.DATA + "=?", path)) {
                mPath = path;
            }
            mStream = true;
            // The second argument is true here, unlike the other opens. mBuffering then disables
            // duration, position and seek until the open completes.
            mPlayer.setDataSource(path, true);
            // initialized being false right after setDataSource means the source was refused at
            // once.
            if (!mPlayer.initialized) {
                notifyChange(PLAYBACK_COMPLETE);
                return;
            }
            mBuffering = true;
            MusicUtils.setIntPref(this, "AudioSessionId", mPlayer.getAudioSessionId());
            notifyChange(META_CHANGED);
        }
    }

    /** Reads the track's row from the media store; false (and no track) when there is none. */
    private boolean loadTrack(String selection, String arg) {
        // Cleared before the query, so any failure leaves nothing of the previous track.
        mTrackId = -1;
        mPath = mTitle = mArtist = mAlbum = null;
        mAlbumId = mArtistId = -1;
        Cursor c = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TRACK_COLUMNS,
                selection, new String[] { arg }, null);
        if (c == null) {
            return false;
        }
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            // Indexes follow TRACK_COLUMNS, from 0 for _ID to 6 for ARTIST_ID.
            mTrackId = c.getLong(0);
            mTitle = c.getString(1);
            mArtist = c.getString(2);
            mAlbum = c.getString(3);
            mPath = c.getString(4);
            mAlbumId = c.getLong(5);
            mArtistId = c.getLong(6);
            return true;
        } finally {
            // Closed on every path, including the empty-result return.
            c.close();
        }
    }

    // ---- transport ----

    void play() {
        synchronized (this) {
            // Without an open source, nothing happens and no broadcast is sent.
            if (mPlayer.initialized) {
                mPlayer.start();
                sPlaying = true;
                notifyChange(PLAYSTATE_CHANGED);
            }
        }
    }

    void pause() {
        synchronized (this) {
            // Acts only while playing, so a second pause sends no extra broadcast.
            if (sPlaying) {
                mPlayer.pause();
                sPlaying = false;
                notifyChange(PLAYSTATE_CHANGED);
            }
        }
    }

    /** Stops the player; with forget the open track is dropped too. */
    void stopPlayback(boolean forget) {
        if (mPlayer.initialized) {
            mPlayer.stop();
        }
        mBuffering = false;
        if (forget) {
            mTrackId = -1;
            mPath = mTitle = mArtist = mAlbum = null;
            mAlbumId = mArtistId = -1;
        }
        // PLAYSTATE_CHANGED goes out only if playback actually stopped.
        if (sPlaying) {
            sPlaying = false;
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    void stop() {
        synchronized (this) {
            stopPlayback(true);
        }
    }

    void prev() {
        synchronized (this) {
            if (mPlayListLen <= 0) {
                return;
            }
            // Under shuffle, prev returns to the position recorded by next; with an empty history
            // it steps back in queue order.
            if (mShuffleMode == SHUFFLE_NORMAL && !mHistory.isEmpty()) {
                mPlayPos = mHistory.remove(mHistory.size() - 1);
            } else if (mPlayPos > 0) {
                mPlayPos--;
            } else {
                // Wraps backward, e.g. from 0 to 4 in a 5-track queue, whatever the repeat mode.
                mPlayPos = mPlayListLen - 1;
            }
            openCurrent();
            play();
            notifyChange(META_CHANGED);
        }
    }

    /** Moves to the next track; at the queue's end only force or repeat-all wraps around. */
    void next(boolean force) {
        synchronized (this) {
            if (mPlayListLen <= 0) {
                return;
            }
            // Shuffle needs at least two tracks; with one, the loop below could never find a
            // different position.
            if (mShuffleMode == SHUFFLE_NORMAL && mPlayListLen > 1) {
                if (mPlayPos >= 0) {
                    // The position being left is pushed so prev can return to it.
                    mHistory.add(mPlayPos);
                }
                int pos;
                do {
                    pos = mRandom.nextInt(mPlayListLen);
                } while (pos == mPlayPos);
                mPlayPos = pos;
            } else if (mPlayPos >= mPlayListLen - 1) {
                // Any repeat mode except REPEAT_NONE wraps here, including REPEAT_CURRENT.
                // onTrackEnded handles REPEAT_CURRENT itself and never calls next for it.
                if (mRepeatMode == REPEAT_NONE && !force) {
                    stopPlayback(false);
                    // Stops on the last track, with the queue position unchanged.
                    notifyChange(PLAYBACK_COMPLETE);
                    return;
                }
                mPlayPos = 0;
            } else {
                mPlayPos++;
            }
            openCurrent();
            play();
            notifyChange(META_CHANGED);
        }
    }

    /** Handler message 1: the track ended; a stream plays once and is not part of the queue. */
    void onTrackEnded() {
        if (mStream) {
            stopPlayback(false);
            notifyChange(PLAYBACK_COMPLETE);
        } else if (mRepeatMode == REPEAT_CURRENT) {
            // Replays the same track from the start without touching the queue.
            seek(0);
            play();
        } else {
            next(false);
        }
    }

    /** Handler message 3: the media server died; the track is opened again and resumed. */
    void onServerDied() {
        // Captured first because openCurrent stops the player and clears sPlaying.
        boolean wasPlaying = sPlaying;
        openCurrent();
        if (wasPlaying) {
            play();
        }
    }

    long duration() {
        // -1 while nothing is open or an async open is still buffering.
        return mPlayer.initialized && !mBuffering ? mPlayer.duration() : -1;
    }

    long position() {
        return mPlayer.initialized && !mBuffering ? mPlayer.position() : -1;
    }

    long seek(long pos) {
        if (!mPlayer.initialized || mBuffering) {
            return -1;
        }
        if (pos < 0) {
            pos = 0;
        }
        // For example, pos 200000 on a 180000 ms track seeks to 180000; negative positions go to
        // 0.
        if (pos > mPlayer.duration()) {
            pos = mPlayer.duration();
        }
        return mPlayer.seek(pos);
    }

    int getPlayerStatus() {
        // Buffering is checked first, so it wins over playing.
        if (mBuffering) {
            return STATUS_BUFFERING;
        }
        if (sPlaying) {
            return STATUS_PLAYING;
        }
        // A player that is open but not started counts as paused.
        return mPlayer.initialized ? STATUS_PAUSED : STATUS_STOPPED;
    }

    /** 1 while a stream opened with openTrack is loaded, else 0. */
    int getPlayerMode() {
        return mStream ? 1 : 0;
    }

    int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    // ---- track info ----

    long getTrackId() {
        return mTrackId;
    }

    String getPath() {
        return mPath;
    }

    String getTrackName() {
        return mTitle;
    }

    String getArtistName() {
        return mArtist;
    }

    String getAlbumName() {
        return mAlbum;
    }

    long getAlbumId() {
        return mAlbumId;
    }

    long getArtistId() {
        return mArtistId;
    }

    // ---- queue ----

    long[] getQueue() {
        synchronized (this) {
            // Copies only the live part, e.g. 3 ids even if mPlayList still has room for 5 after
            // removals.
            long[] list = new long[mPlayListLen];
            System.arraycopy(mPlayList, 0, list, 0, mPlayListLen);
            return list;
        }
    }

    int getQueuePosition() {
        // Read without the lock; -1 when nothing is current.
        return mPlayPos;
    }

    int getQueueSize() {
        return mPlayListLen;
    }

    void setQueuePosition(int pos) {
        synchronized (this) {
            // Out-of-range positions are ignored, unlike openQueue, which falls back to 0.
            if (pos < 0 || pos >= mPlayListLen) {
                return;
            }
            mPlayPos = pos;
            openCurrent();
            play();
            notifyChange(META_CHANGED);
        }
    }

    /** NOW plays the tracks at once, NEXT puts them after the current track, LAST at the end. */
    void enqueue(long[] list, int action) {
        synchronized (this) {
            if (list == null || list.length == 0) {
                return;
            }
            // For example, with queue [a,b,c] at position 0, NEXT with [x,y] gives at = 1 and
            // [a,x,y,b,c]; LAST and NOW append at 3.
            int at = (action == NEXT && mPlayPos + 1 < mPlayListLen) ? mPlayPos + 1 : mPlayListLen;
            long[] newList = new long[mPlayListLen + list.length];
            // Three copies: the part before at, then the new tracks, then the rest shifted right
            // by list.length.
            System.arraycopy(mPlayList, 0, newList, 0, at);
            System.arraycopy(list, 0, newList, at, list.length);
            System.arraycopy(mPlayList, at, newList, at + list.length, mPlayListLen - at);
            mPlayList = newList;
            mPlayListLen = newList.length;
            notifyChange(QUEUE_CHANGED);
            // NOW jumps to the first new track. NEXT and LAST start playback only when nothing was
            // current.
            if (action == NOW) {
                mPlayPos = at;
            } else if (mPlayPos >= 0) {
                return;
            } else {
                mPlayPos = 0;
            }
            openCurrent();
            play();
            notifyChange(META_CHANGED);
        }
    }

    void moveQueueItem(int from, int to) {
        synchronized (this) {
            // Indices past the end are pulled back to the last entry; negative or equal indices
            // change nothing.
            if (from >= mPlayListLen) {
                from = mPlayListLen - 1;
            }
            if (to >= mPlayListLen) {
                to = mPlayListLen - 1;
            }
            if (from < 0 || to < 0 || from == to) {
                return;
            }
            long tmp = mPlayList[from];
            if (from < to) {
                // Shifts the entries between from and to one place left. Moving 0 to 2 in
                // [a,b,c,d] gives [b,c,c,d], then [b,c,a,d] once tmp is stored.
                System.arraycopy(mPlayList, from + 1, mPlayList, from, to - from);
                // The current position follows its track: it moves with the moved entry, or shifts
                // by one if that entry jumped over it. In the example, playing c at 2 becomes 1.
                if (mPlayPos == from) {
                    mPlayPos = to;
                } else if (mPlayPos > from && mPlayPos <= to) {
                    mPlayPos--;
                }
            } else {
                // The mirror case shifts entries right by one to open a gap at to.
                System.arraycopy(mPlayList, to, mPlayList, to + 1, from - to);
                if (mPlayPos == from) {
                    mPlayPos = to;
                } else if (mPlayPos >= to && mPlayPos < from) {
                    mPlayPos++;
                }
            }
            mPlayList[to] = tmp;
            notifyChange(QUEUE_CHANGED);
        }
    }

    /** Removes the queue entries first..last (inclusive); returns how many went. */
    int removeTracks(int first, int last) {
        // The lock is taken inside removeTracksInternal; the broadcast goes out after it is
        // released.
        int num = removeTracksInternal(first, last);
        if (num > 0) {
            notifyChange(QUEUE_CHANGED);
        }
        return num;
    }

    private int removeTracksInternal(int first, int last) {
        synchronized (this) {
            if (last < first) {
                return 0;
            }
            // The range is clipped to the queue, e.g. -2..10 on 5 tracks becomes 0..4.
            if (first < 0) {
                first = 0;
            }
            if (last >= mPlayListLen) {
                last = mPlayListLen - 1;
            }
            if (first > last) {
                return 0;
            }
            boolean gotoNext = false;
            // Removing the current track moves the position to the entry that slides into its
            // place. A later position shifts down instead: with 5 tracks at pos 4, removing 1..2
            // gives pos 2.
            if (first <= mPlayPos && mPlayPos <= last) {
                mPlayPos = first;
                gotoNext = true;
            } else if (mPlayPos > last) {
                mPlayPos -= last - first + 1;
            }
            int num = last - first + 1;
            System.arraycopy(mPlayList, last + 1, mPlayList, first, mPlayListLen - last - 1);
            mPlayListLen -= num;
            // Stored shuffle positions would point at different tracks after the shift.
            mHistory.clear();
            if (gotoNext) {
                boolean wasPlaying = sPlaying;
                // An emptied queue stops and forgets the track. Otherwise a position past the end
                // wraps to 0, and playback resumes only if it was playing.
                if (mPlayListLen == 0) {
                    stopPlayback(true);
                    mPlayPos = -1;
                } else {
                    if (mPlayPos >= mPlayListLen) {
                        mPlayPos = 0;
                    }
                    openCurrent();
                    if (wasPlaying) {
                        play();
                    }
                }
                notifyChange(META_CHANGED);
            }
            return num;
        }
    }

    /** Removes every queue entry of the track; returns how many went. */
    int removeTrack(long id) {
        int numremoved = 0;
        synchronized (this) {
            for (int i = 0; i < mPlayListLen; i++) {
                if (mPlayList[i] == id) {
                    numremoved += removeTracksInternal(i, i);
                    // Steps back so the entry that slid into i is checked too; e.g. removing 7
                    // from [7,7,3] checks index 0 twice.
                    i--;
                }
            }
        }
        // One QUEUE_CHANGED for all removals, since removeTracksInternal sends none itself.
        if (numremoved > 0) {
            notifyChange(QUEUE_CHANGED);
        }
        return numremoved;
    }

    int getShuffleMode() {
        return mShuffleMode;
    }

    void setShuffleMode(int shufflemode) {
        synchronized (this) {
            // Any value other than SHUFFLE_NORMAL turns shuffle off.
            mShuffleMode = shufflemode == SHUFFLE_NORMAL ? SHUFFLE_NORMAL : SHUFFLE_NONE;
            mHistory.clear();
        }
    }

    int getRepeatMode() {
        return mRepeatMode;
    }

    void setRepeatMode(int repeatmode) {
        synchronized (this) {
            // Stored as given, with no range check. next and onTrackEnded compare it to
            // REPEAT_NONE and REPEAT_CURRENT.
            mRepeatMode = repeatmode;
        }
    }
}
