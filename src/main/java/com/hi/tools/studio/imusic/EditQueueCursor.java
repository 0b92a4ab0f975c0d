/*
 * Cursor over the playback queue for EditTrackBrowserActivity. loadCursor takes the queue ids from
 * IPlaybackService, queries the media store for those ids sorted by _ID and keeps the sorted ids
 * in cursorIds. onMove turns a queue position into its id and binary-searches cursorIds to put the
 * inner cursor on that track's row. removeItem and moveItem change the service's queue first, then
 * update local state and seek again; requery rebuilds everything.
 */
package com.hi.tools.studio.imusic;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.Arrays;

/**
 * Presents the playback queue as a cursor. Rows come out in queue order, but each row's column
 * values are read from a media store cursor sorted by _ID.
 */
class EditQueueCursor extends AbstractCursor {  
    private String [] columnNames; 
    /**
     * Track ids in queue order. The same track may appear more than once, and every copy maps to
     * the single media row for that id.
     */
    private long [] queueIds; 
    /**
     * The _ID of each inner cursor row, in ascending order.
     */
    private long [] cursorIds; 
    private Cursor cursor; 
    private IPlaybackService service; 
    /**
     * The number of queue entries that getCount reports; after removeItem it can be smaller than
     * queueIds.length.
     */
    private int mSize; 
    /**
     * The queue position last reached through onMove; removeItem and moveItem seek back to it.
     */
    private int currentPosition; 
     final EditTrackBrowserActivity activity; 
      
    public EditQueueCursor( EditTrackBrowserActivity a ,IPlaybackService s, String [] cols) { 
        this.activity = a; 
        columnNames = cols; 
        service = s; 
        // The load runs during construction, so the cursor can be read as soon as the constructor
        // returns.
        loadCursor(); 
    } 
    /**
     * Rebuilds all state from the service. A RemoteException counts as an empty queue, and an
     * empty queue leaves cursor null and the count at 0.
     */
    private void loadCursor() { 
        // On requery, the previous inner cursor is closed before a new one is built.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null; 
        try{ 
            queueIds = service.getQueue(); 
        }catch (RemoteException ex) { 
            queueIds = new long[0]; 
        } 
          
        mSize = queueIds.length; 
         
        if (mSize == 0) { 
            return; 
        } 
         
        // Builds the selection for every queued id. For example, a queue {12, 7} gives "_id IN
        // (12,7)".
        StringBuilder where = new StringBuilder(); 
        where.append(MediaStore.Audio.Media._ID + " IN ("); 
        // Each id is followed by a comma, and the last comma is deleted after the loop. The early
        // return above guarantees there is at least one id.
        for (int i = 0; i < mSize; i++) {   
            where.append(queueIds[i]).append(','); 
        } 
        where.deleteCharAt(where.length()-1); 
        where.append(')'); 
          
        // Rows are ordered by _ID so cursorIds comes out ascending, which Arrays.binarySearch in
        // onMove and in the removal loop depends on.
        cursor = MusicUtils.query(activity,MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columnNames,where.toString(), 
                null, MediaStore.Audio.Media._ID); 
                 
        // A failed query reports no rows.
        if(cursor == null) { 
            mSize = 0; 
            return; 
        } 
         
        int size = cursor.getCount(); 
        // Index i in cursorIds is row i of cursor, so a search result can be used directly as a
        // row position.
        cursorIds = new long[size]; 
        // Walks the rows from the first one to copy each row's _ID.
        cursor.moveToFirst(); 
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID); 
        for(int i = 0; i < size; i++) { 
            cursorIds[i] = cursor.getLong(columnIndex); 
            cursor.moveToNext(); 
        } 
         
        // Rewinds the cursor, because the copy loop left it past the last row.
        cursor.moveToFirst(); 
        // -1 means no queue position has been selected yet.
        currentPosition = -1; 
         
        // Remove any items from the list that weren't found in the database
        int num = 0; 
        try { 
            // Queue entries with no matching media row are dropped from the service's queue. The
            // queue is re-read only if something was removed.
            for (int i = queueIds.length - 1; i >= 0; i--) { 
                long trackid = queueIds[i]; 
                if(Arrays.binarySearch(cursorIds, trackid) < 0) {
                    num += service.removeTrackById(trackid); 
                } 
            } 
            // num adds up the counts that removeTrackById reports; for example, with queue {12, 7,
            // 99} and no row for 99, only 99 is passed to it.
            if (num > 0) { 
                // The re-read takes the queue as it stands after the removals, so queueIds no
                // longer holds the dropped ids.
                queueIds = service.getQueue(); 
                mSize = queueIds.length; 
                // An emptied queue clears cursorIds, so onMove refuses every move.
                if(mSize == 0) 
                    cursorIds = null; 
            } 
        } catch (RemoteException ex) { 
            // A failure while trimming empties the local queue, even though cursor and cursorIds
            // stay set.
            queueIds = new long[0]; 
            mSize = 0;
        } 
    } 
       
    /**
     * Removes the single entry at which. Returns false when the service removed nothing. The local
     * array keeps its length, and only the first mSize entries count.
     */
    public boolean removeItem(int which) { 
        try{ 
            if (service.removeQueueRange(which, which) == 0) { 
                return false; 
            } 
            // For example, removing entry 1 from {12, 7, 30} with mSize 3 gives {12, 30, 30} with
            // mSize 2; the last 30 lies past the count.
            mSize--; 
            for (int i = which; i < mSize; i++) { 
              queueIds[i] = queueIds[i+1]; 
            } 
            // Re-points the cursor at whatever track now sits at currentPosition.
            onMove(-1, currentPosition); 
        }catch (RemoteException ex) { 
            return false;
        } 
        return true;     
    } 
        
    @Override
    public void deactivate() { 
        if (cursor != null) {
            cursor.deactivate(); 
        }
    } 
      
    /**
     * Re-reads the whole queue after the move instead of reordering locally, then re-seeks the
     * current position.
     */
    public void moveItem(int from, int to) { 
        try{ 
            // If the service call throws, queueIds and the current position stay as they were.
            service.moveQueueItem(from, to); 
            queueIds = service.getQueue(); 
            onMove(-1, currentPosition); 

        }catch (RemoteException ex ) { 
             
        }     
    }  

    @Override
    public String[] getColumnNames() { 
        return columnNames; 
    } 
    @Override
    public int getCount() { 
        return mSize; 
    } 

    /**
     * Column reads come from the inner cursor's current row, which onMove has placed on the track
     * at the current queue position.
     */
    @Override
    public double getDouble(final int column) {     
        return cursor.getDouble(column); 
    } 
     
    @Override
    public float getFloat(final int column) { 
        return cursor.getFloat(column); 
    } 

    @Override
    public int getInt(final int column) {     
        try{ 
            return cursor.getInt(column); 
        } catch (Exception ex ) { 
          // A failed read returns 0 and notifies observers so the list can reload.
          onChange( true); 
        } 
        return 0; 
    } 

    @Override
    public long getLong(final int column) { 
        try{
            return cursor.getLong(column); 
        } catch (Exception ex ) { 
          onChange( true); 
        } 
        return 0; 
    }     

    @Override
    public short getShort(final int column) { 
        return cursor.getShort(column); 
    } 

    @Override
    public String getString(final int column) {    
        try{ 
            return cursor.getString(column); 
        } catch (Exception ex ) { 
          // A failed read returns an empty string and notifies observers.
          onChange( true); 
        }     
        return ""; 
    } 

    @Override
    public boolean isNull(final int column) {     
        return cursor.isNull(column); 
    }     
     
    @Override
    public boolean onMove(int oldPosition, int newPosition) { 
        // removeItem and moveItem pass -1 as the old position, so they always seek again unless
        // currentPosition is still -1.
        if ( oldPosition == newPosition ) { 
            return true; 
        } 
        // Refuses when no ids are loaded or the position is past the end of the queue.
        if ( queueIds == null   || cursorIds == null || newPosition >= queueIds.length )  { 
            return false; 
        } 
         
        long newid = queueIds[newPosition]; 
        // p is the inner row that holds that id; for example, cursorIds {7, 12} and queue id 12
        // give p = 1.
        int   p = Arrays.binarySearch(cursorIds, newid); 
        cursor.moveToPosition(p); 
        currentPosition = newPosition; 
        return true; 
    } 
     
    @Override
    public boolean requery()  { 
        loadCursor(); 
        // Always reports success, even when the reload ends with an empty queue.
        return true; 
    } 
}
