/*
 * Cursor adapter for the track list of one album or playlist. Each row shows a 1-based number, the
 * title, the duration, and a play indicator when the row's audio id matches the service's current
 * track. Column indexes are resolved from each new cursor. Replacing the cursor also updates the
 * list view's trackCursor and its tracks. Filter queries go through the list view's
 * getTrackCursor, and a repeated identical filter reuses the current cursor.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class OneAlbumBrowserAdapter extends SimpleCursorAdapter implements SectionIndexer {
	
    /**
     * The owning list view; changeCursor keeps its trackCursor equal to this adapter's cursor.
     */
    final OneAlbumBrowserListView albumList;
    private CursorQueryHandler queryHandler;
    private AlphabetIndexer indexer;
    
	
    private final String unknownArtist;
    private final String unknownAlbum;

	/**
	 * Column indexes in the current cursor; bindView reads them, so they must be set for each new
	 * cursor.
	 */
	int titleColumn;
	int durationColumn;
	int artistColumn;
	int  audioIdColumn;
	
    
    OneAlbumBrowserAdapter(OneAlbumBrowserListView list,
            Context context, int layout, Cursor cursor, String[] from,
            int[] to) {
        super(context, layout, cursor, from, to);
        albumList = list;
    	initColumns(cursor);
        unknownArtist = context.getString(R.string.unknown_artist_name);
        unknownAlbum = context.getString(R.string.unknown_album_name);
        queryHandler = new CursorQueryHandler(this,
                context.getContentResolver());
    }
    
    /**
     * A null cursor leaves the indexes unchanged.
     */
    private void initColumns(Cursor cursor) {
    	
    	if (cursor != null){   	    
    		
    		    titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);   
	    	    artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
	    	    
                durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                // Uses the playlist-member AUDIO_ID column when present. getColumnIndexOrThrow
                // throws IllegalArgumentException when the column is missing, and the code then
                // falls back to _ID.
                try {
                    audioIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
                } catch (IllegalArgumentException ex) {
                	audioIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                }

        if (indexer != null) {
            indexer.setCursor(cursor);
        }
    	}
    }
    
    public CursorQueryHandler getQueryHandler() {
    	
        return queryHandler;
    }
   
    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {

		// The view holder set in newView avoids repeated findViewById lookups.
		final CursorViewHolder vh = (CursorViewHolder) view.getTag();
		
		// Rows are numbered from 1: cursor position 0 shows "1.".
		vh.time.setText(String.valueOf(cursor.getPosition() + 1) + ".");
		cursor.copyStringToBuffer(titleColumn, vh.charBuffer);
		vh.title.setText(vh.charBuffer.data, 0, vh.charBuffer.sizeCopied);
		
		ThemeUtils.applyViewStyle(context, vh.layout, "listitem_bg", 1002);
		ThemeUtils.applyTextStyle(context, vh.time, "mediaplayback_list_test_color1", 1101);
		ThemeUtils.applyTextStyle(context, vh.duration, "mediaplayback_list_test_color1", 1101);
		ThemeUtils.applyTextStyle(context, vh.title, "mediaplayback_list_test_color2", 1101);

		// Durations are in milliseconds and truncated to seconds; 2500 becomes 2. Anything under
		// 1000 ms gives 0 and is shown as 1 second.
		int secs = cursor.getInt(durationColumn) / 1000;
		
		 if (secs == 0) {
	            secs = 1;
	     }
		 
		 vh.duration.setText(MusicUtils.makeTimeString(context, secs));
				
		final StringBuilder builder = mBuilder;
		builder.delete(0, builder.length());
		
		String name = cursor.getString(artistColumn);
		if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
			builder.append(unknownArtist);
		} else {
			builder.append(name);
		}
				
		
		final ImageView iv = vh.albumArt;

		// Stays -1 when the service is absent or the remote call fails.
		long currentId = -1;
		        
		if (MusicUtils.sService != null) {
            try {
                currentId = MusicUtils.sService.getTrackId();
            } catch (RemoteException ex) {
            }
        }
		
		
		// Shows the indicator only on rows whose audio id matches the playing track; INVISIBLE
		// keeps the row layout stable.
		if (cursor.getLong(audioIdColumn) == currentId){
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.INVISIBLE);
		}
		
		view.setBackgroundResource(R.drawable.new_track_list_item_bg);
		
    }

    
    @Override
    public void changeCursor(Cursor cursor) {
                
        Log.d("OneListVIew", "change cursor");
    	// The list's trackCursor is kept equal to the adapter's cursor. Passing the same
    	// cursor again does nothing, and column indexes are refreshed only after the swap.
    	if (cursor != albumList.trackCursor) {
    		albumList.trackCursor = cursor;
			super.changeCursor(cursor);
			initColumns(cursor);
			albumList.setTracks(cursor);
    	} 	 
    }


    public int getPositionForSection(int section) {
        return indexer != null ? indexer.getPositionForSection(section) : 0;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    public Object[] getSections() {
        return indexer != null ? indexer.getSections() : null;
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View v = super.newView(context, cursor, parent);

        // A holder is created per inflated view and stored in its tag for bindView.
        final CursorViewHolder vh = new CursorViewHolder(this);

        vh.time = (TextView) v.findViewById(R.id.id);
        vh.title = (TextView) v.findViewById(R.id.line1);
        vh.duration = (TextView) v.findViewById(R.id.duration);
        vh.albumArt = (ImageView) v.findViewById(R.id.play_indicator);      
        vh.layout = (RelativeLayout) v.findViewById(R.id.layout);
        // Initial capacity for the title copy; copyStringToBuffer reallocates it for longer
        // titles.
        vh.charBuffer = new CharArrayBuffer(100);
        
		v.setTag(vh);

		return v;
    }

    
   @Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		String s = constraint.toString();
		Cursor cursor;
		// Reuse the current cursor when the same filter was already queried
		if (hasQueried && (s == null && lastQuery == null || s != null && s.equals(lastQuery))) {
			cursor = getCursor();
		} else {

			cursor = albumList.getTrackCursor(queryHandler, s, false);

			lastQuery = s;
			hasQueried = true;
		}
		return cursor;
	}

   /**
    * State for the reuse test in runQueryOnBackgroundThread, plus a builder that bindView clears
    * and refills.
    */
   private final StringBuilder mBuilder = new StringBuilder();
	private String lastQuery = null;
	private boolean hasQueried = false;
	
	
}
