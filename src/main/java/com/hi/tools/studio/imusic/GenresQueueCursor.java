/*
 * Presents the playback service's queue as a Cursor in queue order, with the columns coming from
 * one media store query over all queued ids. rebuildCursor runs on construction and on every
 * requery. It fetches the queue, queries the tracks, records their sorted ids, and removes from
 * the service queue any ids the store lacks. onMove then turns each queue position into a row of
 * the inner cursor, and the getters read from that row. removeItem and moveItem change the service
 * queue first, then update or reload the local copy.
 */
package com.hi.tools.studio.imusic;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.Arrays;

/**
 * Cursor over the play queue. Row order follows trackIds, while data comes from a media store
 * cursor ordered by _ID. cursorIds mirrors that cursor's ids in ascending order, so it can be
 * binary searched.
 */
class GenresQueueCursor extends AbstractCursor {
	/**
	 * The activity serves only as the Context for the media store query.
	 */
	GenresQueueCursor(GenresBrowserActivity genresActivity, IPlaybackService service, String[] projection) {
		activity = genresActivity;
		this.projection = projection;
		this.service = service;
		rebuildCursor();
	}

	public boolean removeItem(int which) {
		// Only the local copy is adjusted, with no requery. size drops by one and later ids shift
		// left, but trackIds keeps its length, so only its first size entries count.
		try {
			// removeQueueRange returns how many entries it removed. On 0, the local cache is left
			// untouched.
			if (service.removeQueueRange(which, which) == 0) {
				return false;
			}
			// update our own internal cache of the queue now
			size--;
			// Shift the later ids left by one to close the gap, e.g. [5,8,9] without index 1
			// becomes [5,9].
			for (int i = which; i < size; i++) {
				trackIds[i] = trackIds[i + 1];
			}
			// An old position of -1 forces the current row to be looked up again in the changed
			// queue.
			onMove(-1, currentPosition);
		} catch (RemoteException ex) {
			// A binder failure leaves the local copy as it was.
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.database.Cursor#deactivate()
	 */
	@Override
	public void deactivate() {
		// Does nothing before the inner cursor exists, for example with an empty queue.
		if (cursor != null) {
			cursor.deactivate();
		}
	}

	/**
	 * Changes the queue by moving an item from one index to another.
	 *
	 * @param from
	 *            Index1
	 * @param to
	 *            Index2
	 */
	public void moveItem(int from, int to) {
		try {
			// A RemoteException from either call is swallowed. If getQueue fails after the move,
			// trackIds keeps the old order.
			service.moveQueueItem(from, to);
			// Reload the whole queue from the service instead of mirroring the move locally.
			trackIds = service.getQueue();
			onMove(-1, currentPosition);
		} catch (RemoteException ex) {
		}
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see android.database.Cursor#requery()
	 */
	@Override
	public boolean requery() {
		// Always reports success; a failed or empty query just leaves getCount at 0.
		rebuildCursor();
		return true;
	}

	/**
	 * Rebuild cursor.
	 */
	private void rebuildCursor() {
		// Closed and dropped first so an empty queue leaves no cursor behind.
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		try {
			// A binder failure is treated as an empty queue.
			trackIds = service.getQueue();
		}
		catch (RemoteException ex) {
			trackIds = new long[0];
		}
		size = trackIds.length;
		if (size == 0) {
			// Nothing to do
			return;
		}

		// Builds a clause such as "_id IN (5,8,9)", one query for the whole queue.
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Audio.Media._ID + " IN (");
		for (int i = 0; i < size; i++) {
			where.append(trackIds[i]);
			if (i < size - 1) {
				where.append(",");
			}
		}
		where.append(")");

		// Rows come back in id order, not queue order, and repeated queue entries share one row,
		// so newSize can be smaller than size.
		cursor = MusicUtils
				.query(activity,
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						projection, where.toString(), null,
						MediaStore.Audio.Media._ID);

		// A failed query leaves the cursor looking empty.
		if (cursor == null) {
			size = 0;
			return;
		}

		// Perform a little sanity check

		int newSize = cursor.getCount();
		// The query sorts by _ID, so cursorIds comes out ascending. onMove and the check below
		// depend on that order for Arrays.binarySearch.
		cursorIds = new long[newSize];
		cursor.moveToFirst();
		int columnIndex = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
		for (int i = 0; i < newSize; i++) {
			cursorIds[i] = cursor.getLong(columnIndex);
			cursor.moveToNext();
		}
		cursor.moveToFirst();
		// No row is selected until the next move.
		currentPosition = -1;

		// Sanity-check: drop queued tracks that the media store no longer has
		try {
			int removes = 0;
			// Any queued id missing from the media store is removed from the service queue. The
			// queue is then fetched again so trackIds and size match what the service kept.
			for (int rd = trackIds.length - 1; rd >= 0; rd--) {
				long testid = trackIds[rd];
				boolean found = Arrays.binarySearch(cursorIds, testid) < 0 ? false
						: true;
				// Re-sync the queue with the cursor
				if (!found) {
					removes += service.removeTrackById(testid);
				}
			}
			if (removes > 0) {
				// Fetched again only if something was removed. cursorIds is kept, since every id
				// still queued is in it.
				trackIds = service.getQueue();
				size = trackIds.length;
				if (size == 0)
					cursorIds = null;
			}

		} catch (RemoteException e) {
			// A binder failure here makes the cursor look empty, although the inner cursor stays
			// open.
			trackIds = new long[0];
			size = 0;
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.database.AbstractCursor#onMove(int, int)
	 */
	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		/**
		 * This cursor works off of the trackList, and look-ups direction
		 * happen in this. Hence, get the Id at the trackList[newPosition] and
		 * look-up the id in the current active cursor and then moves the
		 * cursor.
		 */
		if (oldPosition == newPosition)
			return true;
		// Moves past the end of the queue, or moves made before the cursor is built, are refused.
		if (trackIds == null || cursorIds == null
				|| newPosition >= trackIds.length) {
			return false;
		}

		long newid = trackIds[newPosition];

		// Maps a queue index to the row in the id-sorted cursor that holds the same track.
		int cursorPosition = Arrays.binarySearch(cursorIds, newid);
		cursor.moveToPosition(cursorPosition);
		currentPosition = newPosition;
		return true;
	}

	private IPlaybackService service;
	private String[] projection;
	private Cursor cursor;
	GenresBrowserActivity activity;
	/**
	 * trackIds holds the queue in play order and may hold the same id twice. cursorIds holds the
	 * inner cursor's ids in ascending order. currentPosition is a queue index, -1 until the first
	 * move.
	 */
	private long[] trackIds;
	private long[] cursorIds;
	/**
	 * This is what getCount reports, and AbstractCursor will not move to a position at or beyond
	 * it.
	 */
	private int size;
	private int currentPosition;
	@Override
	public String[] getColumnNames() {
		return projection;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public double getDouble(int column) {
		// getDouble, getFloat, getShort and isNull read straight from the inner cursor, without
		// the fallback that getInt, getLong and getString use.
		return cursor.getDouble(column);
	}

	@Override
	public float getFloat(int column) {
		return cursor.getFloat(column);
	}

	@Override
	public int getInt(int column) {
		try {
			return cursor.getInt(column);
		} catch (Exception ex) {
			// A failed read is reported as a content change so observers requery, and a default
			// value is returned meanwhile.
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
	public short getShort(int column) {
		return cursor.getShort(column);
	}

	@Override
	public String getString(int column) {
		try {
			return cursor.getString(column);
		} catch (Exception ex) {
			onChange(true);
			return "";
		}
	}

	@Override
	public boolean isNull(int column) {
		return cursor.isNull(column);
	}

}
