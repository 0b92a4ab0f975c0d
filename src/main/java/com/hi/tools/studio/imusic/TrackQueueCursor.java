package com.hi.tools.studio.imusic;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.Arrays;

/**
 * Exposes the service queue in queue order, backed by a media store cursor sorted by _id. onMove
 * maps each queue position to a backing row.
 */
class TrackQueueCursor extends AbstractCursor
{
    public TrackQueueCursor(TrackBrowserActivity trackBrowserActivity, IPlaybackService service, String [] projection)
    {
    	activity = trackBrowserActivity;
        this.projection = projection;
        this.service = service;
        queryTracks();
    }

    /**
     * Rebuilds ids from the service queue and cursorIds from the media store. A failed, empty or
     * unanswered query leaves the count at 0.
     */
    private void queryTracks()
    {
        if(cursor != null)
            cursor.close();
        cursor = null;
        try
        {
            ids = service.getQueue();
        }
        catch(RemoteException remoteexception)
        {
            ids = new long[0];
        }
        mSize = ids.length;
        if(mSize == 0)
            return;
        // Example: queue {5, 9, 7} gives "_id IN (5,9,7)", with no comma after the last id.
        StringBuilder where = new StringBuilder();
        where.append("_id IN (");
        for(int i = 0; i < mSize; i++)
        {
            where.append(ids[i]);
            if(i < mSize - 1)
                where.append(",");
        }

        where.append(")");
        cursor = MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where.toString(), null, "_id");
        if(cursor == null)
        {
            mSize = 0;
            return;
        }
        // cursorIds is ascending because the query sorts by _id. The binary searches here and in
        // onMove rely on that order.
        int size = cursor.getCount();
        cursorIds = new long[size];
        cursor.moveToFirst();
        int columnidx = cursor.getColumnIndexOrThrow("_id");
        for(int i = 0; i < size; i++)
        {
            cursorIds[i] = cursor.getLong(columnidx);
            cursor.moveToNext();
        }

        cursor.moveToFirst();
        currentPos = -1;
        try
        {
            // drop queue entries whose tracks are no longer in the media store
            int numremoved = 0;
            // Queue ids missing from cursorIds are removed through the service. If any were
            // removed, the queue is fetched again and the count reset.
            for(int i = ids.length - 1; i >= 0; i--)
            {
                long id = ids[i];
                if(Arrays.binarySearch(cursorIds, id) < 0)
                    numremoved += service.removeTrackById(id);
            }

            if(numremoved > 0)
            {
                ids = service.getQueue();
                mSize = ids.length;
                if(mSize == 0)
                {
                    cursorIds = null;
                    return;
                }
            }
        }
        catch(RemoteException remoteexception1)
        {
            ids = new long[0];
            mSize = 0;
        }
    }

    /**
     * Removes one queue entry and shifts the local ids left. Example: ids {4, 8, 6} at index 0
     * become {8, 6} with count 2. Returns false if the service throws.
     */
    public boolean removeItem(int index)
    {
        try
        {
            if(service.removeQueueRange(index, index) == 0)
                return false;
            mSize--;
            for(int i = index; i < mSize; i++)
                ids[i] = ids[i + 1];

            // Re-seeks the backing cursor, since currentPos may now hold a different id.
            onMove(-1, currentPos);
        }
        catch(RemoteException remoteexception)
        {
            return false;
        }
        return true;
    }

    public void deactivate()
    {
        if(cursor != null)
            cursor.deactivate();
    }

    /**
     * Reorders through the service, then reloads ids; the count is unchanged.
     */
    public void moveItem(int from, int to)
    {
        try
        {
            service.moveQueueItem(from, to);
            ids = service.getQueue();
            onMove(-1, currentPos);
        }
        catch(RemoteException remoteexception) { }
    }

    public String[] getColumnNames()
    {
        return projection;
    }

    public int getCount()
    {
        return mSize;
    }

    public double getDouble(int i)
    {
        return cursor.getDouble(i);
    }

    public float getFloat(int i)
    {
        return cursor.getFloat(i);
    }

    /**
     * A read failure reports a content change and returns 0 instead of throwing; getLong and
     * getString do the same with 0L and "".
     */
    public int getInt(int i)
    {
        try
        {
            return cursor.getInt(i);
        }
        catch(Exception ex)
        {
            onChange(true);
            return 0;
        }
    }

    public long getLong(int i)
    {
        try
        {
            return cursor.getLong(i);
        }
        catch(Exception ex)
        {
            onChange(true);
            return 0L;
        }
    }

    public short getShort(int i)
    {
        return cursor.getShort(i);
    }

    public String getString(int i)
    {
        try
        {
            return cursor.getString(i);
        }
        catch(Exception ex)
        {
            onChange(true);
            return "";
        }
    }

    public boolean isNull(int i)
    {
        return cursor.isNull(i);
    }

    /**
     * Looks up the id at newPosition in cursorIds and moves the backing cursor to that row.
     * Returns false when no data is loaded or newPosition is past the end of ids.
     */
    public boolean onMove(int oldPosition, int newPosition)
    {
        if(oldPosition == newPosition)
            return true;
        if(ids == null || cursorIds == null || newPosition >= ids.length)
            return false;
        long id = ids[newPosition];
        int cursorpos = Arrays.binarySearch(cursorIds, id);
        cursor.moveToPosition(cursorpos);
        currentPos = newPosition;
        return true;
    }

    public boolean requery()
    {
        queryTracks();
        return true;
    }
    final TrackBrowserActivity activity;
    private int mSize;
    private String[] projection;
    private Cursor cursor;
    private IPlaybackService service;
    private long[] ids;
    private long[] cursorIds;
    private int currentPos;
}
