/*
 * Cursor over the playback queue. It keeps the service's queue order while reading row data from a
 * media-store cursor sorted by _ID. loadQueue fetches the queue ids, queries the matching tracks,
 * records their ids in ascending order, and removes from the service any queued track that no
 * longer exists. onMove maps each queue position to the matching store row by binary search.
 * removeTrack and moveTrack change the service queue and then reposition on the current row.
 */
package com.hi.tools.studio.imusic;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.Arrays;

class QueueCursor extends AbstractCursor {

    private String [] columnNames;
    /**
     * Track ids in play order, as returned by the service.
     */
    private long[] queue;
    /**
     * Track ids of the store cursor's rows in ascending order, used to look up a queue id's row.
     */
    private long[] cursorIds;
    private IPlaybackService service;
    private Cursor cursor;
    private int mSize;
    private int currentPosition;

    final OneAlbumBrowserActivity activity;

    public QueueCursor(OneAlbumBrowserActivity currentActivity, IPlaybackService iplayer, String [] cols) {
    	activity = currentActivity;
        columnNames = cols;
        service = iplayer;
        loadQueue();
    }

    private void loadQueue() {

        // Closes the previous store cursor before a reload replaces it.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        try {
            queue = service.getQueue();
        } catch (RemoteException ex) {
            queue = new long[0];
        }
        mSize = queue.length;

        // An empty queue leaves the store cursor null and the count 0.
        if (mSize == 0) {
            return;
        }

        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media._ID + " IN (");
        // Example: queue [5, 3, 9] builds "_id IN (5,3,9)".
        for (int i = 0; i < mSize; i++) {
            where.append(queue[i]);
            if (i < mSize - 1) {
                where.append(",");
            }
        }
        where.append(")");
        
        // Sorting by _ID keeps cursorIds ascending, which Arrays.binarySearch requires.
        cursor = MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columnNames, where.toString(), null, MediaStore.Audio.Media._ID);

        // A failed query reports zero rows.
        if (cursor == null) {
            mSize = 0;
            return;
        }
        int size = cursor.getCount();
        cursorIds = new long[size];
        cursor.moveToFirst();
        int colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        // For queue [5, 3, 9] this records cursorIds [3, 5, 9].
        for (int i = 0; i < size; i++) {
            cursorIds[i] = cursor.getLong(colidx);
            cursor.moveToNext();
        }
        cursor.moveToFirst();
        currentPosition = -1;
        try {
            // Drop queued tracks that no longer exist in the media store
            int removed = 0;
            // Walks backwards and asks the service to remove each queued id that has no store row,
            // summing the service's removal counts.
            for (int i = queue.length - 1; i >= 0; i--) {
                long trackid = queue[i];
                if (Arrays.binarySearch(cursorIds, trackid) < 0) {
                    removed += service.removeTrackById(trackid);
                }
            }
            // After removals the queue is fetched again, so positions match the service.
            if (removed > 0) {
                queue = service.getQueue();
                mSize = queue.length;
                if (mSize == 0) {
                    cursorIds = null;
                }
            }
        } catch (RemoteException ex) {
            queue = new long[0];
            mSize = 0;
        }
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        if (oldPosition == newPosition)
            return true;
        if (queue == null || cursorIds == null || newPosition >= queue.length) {
            return false;
        }
        // Example: with queue [5, 3, 9] and cursorIds [3, 5, 9], position 0 holds id 5, found at
        // row 1.
        long newid = queue[newPosition];
        int seekpos = Arrays.binarySearch(cursorIds, newid);
        cursor.moveToPosition(seekpos);
        currentPosition = newPosition;
        return true;
    }

    public boolean removeTrack(int which) {
        try {
            // The service removes the range from which to which, and a result of 0 means nothing
            // was removed.
            if (service.removeQueueRange(which, which) == 0) {
                return false;
            }
            mSize--;
            // Shifts the later ids left by one to match the service; mSize now limits the array's
            // valid part.
            while (which < mSize) {
                queue[which] = queue[which + 1];
                which++;
            }
            // -1 as the old position forces the store cursor to move to the current row again.
            onMove(-1, currentPosition);
        } catch (RemoteException ex) {
            return false;
        }
        return true;
    }

    public void moveTrack(int src, int target) {
        try {
            service.moveQueueItem(src, target);
            // The queue is refetched after the move rather than reordered locally.
            queue = service.getQueue();
            onMove(-1, currentPosition);
        } catch (RemoteException ex) {
        }
    }

    // AbstractCursor implementation.
    @Override
    public int getCount() {
        // The number of queue entries, not the number of store rows.
        return mSize;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String getString(int column) {
        // On a read failure, reports a change and returns "" instead of throwing; getInt and
        // getLong below return 0 the same way.
        try {
            return cursor.getString(column);
        } catch (Exception ex) {
            onChange(true);
            return "";
        }
    }

    @Override
    public short getShort(int column) {
        return cursor.getShort(column);
    }

    @Override
    public int getInt(int column) {
        try {
            return cursor.getInt(column);
        } catch (Exception ex) {
            onChange(true);
            return 0;
        }
    }

    @Override
    public long getLong(int column) {
        try {
            return cursor.getLong(column);
        } catch (Exception ex) {
            onChange(true);
            return 0;
        }
    }

    @Override
    public float getFloat(int column) {
        return cursor.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    @Override
    public boolean isNull(int column) {
        return cursor.isNull(column);
    }
    
    @Override
    public boolean requery() {
        // Requery reloads from the service and always reports success.
        loadQueue();
        return true;
    }
    
    @Override
    public void deactivate() {
        if (cursor != null) {
            cursor.deactivate();
        }
    }    
}
