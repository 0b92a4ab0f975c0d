/*
 * Declares the remote playback calls used by the browsing screens: opening files and queues,
 * transport control, track details and queue editing. Every method can throw RemoteException, and
 * the queue cursors catch it by falling back to an empty queue.
 */
package com.hi.tools.studio.imusic;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPlaybackService extends IInterface
{
    public abstract void openFile(String path, boolean updatequeue)
        throws RemoteException;

    public abstract void openQueue(long list[], int position)
        throws RemoteException;

    public abstract void openTrack(String path)
        throws RemoteException;

    public abstract void play()
        throws RemoteException;

    public abstract void stop()
        throws RemoteException;

    public abstract void pause()
        throws RemoteException;

    public abstract boolean isPlaying()
        throws RemoteException;

    public abstract void skipToNext()
        throws RemoteException;

    public abstract void skipToPrevious()
        throws RemoteException;

    public abstract long duration()
        throws RemoteException;

    public abstract long position()
        throws RemoteException;

    public abstract String getPath()
        throws RemoteException;

    public abstract String getTrackName()
        throws RemoteException;

    public abstract String getArtistName()
        throws RemoteException;

    public abstract long getAlbumId()
        throws RemoteException;

    public abstract String getAlbumName()
        throws RemoteException;

    public abstract long getArtistId()
        throws RemoteException;

    public abstract int getQueuePosition()
        throws RemoteException;

    public abstract void setQueuePosition(int index)
        throws RemoteException;

    public abstract int getQueueSize()
        throws RemoteException;

    public abstract int getShuffleMode()
        throws RemoteException;

    public abstract int getRepeatMode()
        throws RemoteException;

    public abstract int getPlayerStatus()
        throws RemoteException;

    public abstract int getPlayerMode()
        throws RemoteException;

    public abstract long getTrackId()
        throws RemoteException;

    public abstract long seek(long pos)
        throws RemoteException;

    public abstract int getAudioSessionId()
        throws RemoteException;

    public abstract int getPlaybackState()
        throws RemoteException;

    public abstract void enqueueTracks(long tracks[], int action)
        throws RemoteException;

    /**
     * After a move the queue cursors fetch the queue again rather than reorder their own copy.
     */
    public abstract void moveQueueItem(int oldpos, int newpos)
        throws RemoteException;

    /**
     * The queue cursors use the order of these ids as their row order.
     */
    public abstract long[] getQueue()
        throws RemoteException;

    /**
     * Callers sum the returned counts and fetch the queue again when the total is above 0.
     */
    public abstract int removeTrackById(long id)
        throws RemoteException;

    /**
     * The queue cursors pass equal start and end to remove one entry and treat a return of 0 as
     * nothing removed.
     */
    public abstract int removeQueueRange(int start, int end)
        throws RemoteException;

    public abstract void setShuffleMode(int shufflemode)
        throws RemoteException;

    public abstract void setRepeatMode(int repeatmode)
        throws RemoteException;
}
