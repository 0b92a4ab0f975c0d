/*
 * Server side of the playback service's Binder interface. The constructor registers this object
 * under the interface descriptor, so asInterface hands same-process callers the object itself and
 * wraps any other binder in a MediaPlaybackServiceProxy. onTransact decodes each numbered call: it
 * checks the interface token, reads the arguments in a fixed order, calls the matching abstract
 * IPlaybackService method supplied by a subclass, then writes a no-exception header followed by
 * any result. The proxy has to use the same codes and the same argument and result order, or calls
 * land on the wrong method.
 */
package com.hi.tools.studio.imusic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract: every IPlaybackService method is left to a subclass; this class supplies only the
 * Binder plumbing.
 */
public abstract class MediaPlaybackServiceStub extends Binder implements
    IPlaybackService {
    /**
     * attachInterface makes queryLocalInterface on this binder return this object when asked for
     * the same descriptor string.
     */
    public MediaPlaybackServiceStub() {
        attachInterface(this, "com.hi.tools.studio.imusic.IMediaPlaybackService");
    }

    /**
     * Cast an IBinder object into an IPlaybackService interface, generating a
     * proxy if needed.
     */
    public static IPlaybackService asInterface(IBinder obj) {
        // A null binder yields null, so callers must check the result.
        if (obj == null) {
            return null;
        }

        IInterface iin = obj.queryLocalInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
        // Same-process callers get the implementation directly, so their calls skip parcelling
        // entirely.
        if (((iin != null) && iin instanceof IPlaybackService)) {
            return (IPlaybackService) iin;
        }

        // Any binder whose local interface is missing or of another type is wrapped in a new proxy
        // on each call.
        return new MediaPlaybackServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so it returns this object.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered before any
        // token check because the caller sends no token for it.
        switch (code) {
        case INTERFACE_TRANSACTION:
            reply.writeString("com.hi.tools.studio.imusic.IMediaPlaybackService");

            return true;
        }

        // Codes are matched by number, not by position in the switch, so the case order here
        // carries no meaning.
        switch (code) {
        case 1:
            // enforceInterface throws SecurityException when the caller's token is not this
            // descriptor, so the call never reaches the implementation.
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            String path = data.readString();
            boolean updateQueue = false;
            // Booleans travel as ints: any non-zero value means true, so a caller writing 1 or -1
            // both request a queue update.
            if (data.readInt() != 0) {
                updateQueue = true;
            }
            openFile(path, updateQueue);
            // The no-exception header is written before any result; if the implementation throws,
            // it is never reached.
            reply.writeNoException();

            return true;

        case 3:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            // createLongArray gives null when the caller wrote a null array, so openQueue may receive
            // null.
            long[] list = data.createLongArray();
            // Reads must follow the caller's write order: the id array first, then the start
            // position.
            int position = data.readInt();
            openQueue(list, position);
            reply.writeNoException();

            return true;

        case 2:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            openTrack(data.readString());
            reply.writeNoException();
            return true;

        case 6:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            stop();
            reply.writeNoException();

            return true;

        case 7:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            pause();
            reply.writeNoException();

            return true;

        case 8:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            play();
            reply.writeNoException();

            return true;

        case 9:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            skipToPrevious();
            reply.writeNoException();

            return true;

        case 10:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            skipToNext();
            reply.writeNoException();

            return true;

        case 5:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            // isPlaying is sent back as 1 for true and 0 for false, matching how booleans are read
            // on the way in.
            boolean status = isPlaying();
            reply.writeNoException();
            reply.writeInt((status) ? 1 : 0);

            return true;

        case 23:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            // A null queue is written as a length of -1, which createLongArray on the reading side
            // turns back into null.
            long[] queue = getQueue();
            reply.writeNoException();
            reply.writeLongArray(queue);

            return true;

        case 24:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            // from is read before to, so the caller must write them in that order.
            int from = data.readInt();
            int to = data.readInt();
            moveQueueItem(from, to);
            reply.writeNoException();

            return true;

        case 26:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            String currentPath = getPath();
            reply.writeNoException();
            reply.writeString(currentPath);

            return true;

        case 19:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            long aid = getAlbumId();
            reply.writeNoException();
            reply.writeLong(aid);

            return true;

        case 27:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            long tid = getTrackId();
            reply.writeNoException();
            reply.writeLong(tid);

            return true;

        case 17:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            // name is declared here and reused by cases 18 and 20, which assign it without
            // redeclaring it.
            String name = getTrackName();
            reply.writeNoException();
            reply.writeString(name);
            return true;

        case 18:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            name = getAlbumName();
            reply.writeNoException();
            reply.writeString(name);
            return true;

        case 21:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");

            long artId = getArtistId();
            reply.writeNoException();
            reply.writeLong(artId);

            return true;

        case 20:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            name = getArtistName();
            reply.writeNoException();
            reply.writeString(name);
            return true;

        case 25:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            setQueuePosition(data.readInt());
            reply.writeNoException();
            return true;

        case 28:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            setShuffleMode(data.readInt());
            reply.writeNoException();
            return true;

        case 29:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int shuffleMode = getShuffleMode();
            reply.writeNoException();
            reply.writeInt(shuffleMode);
            return true;

        case 14:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int playerMode = getPlayerMode();
            reply.writeNoException();
            reply.writeInt(playerMode);
            return true;

        case 15:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int playerStatus = getPlayerStatus();
            reply.writeNoException();
            reply.writeInt(playerStatus);
            return true;

        case 30:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            // Java evaluates arguments left to right, so the first int read is removeQueueRange's
            // first parameter and the second int its second.
            int removed = removeQueueRange(data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(removed);
            return true;

        case 31:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            // The track id is a long, so the caller must write it with writeLong, not writeInt.
            int removedById = removeTrackById(data.readLong());
            reply.writeNoException();
            reply.writeInt(removedById);
            return true;

        case 16:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int queueSize = getQueueSize();
            reply.writeNoException();
            reply.writeInt(queueSize);
            return true;

        case 4:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int queuePosition = getQueuePosition();
            reply.writeNoException();
            reply.writeInt(queuePosition);
            return true;

        case 32:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            setRepeatMode(data.readInt());
            reply.writeNoException();
            return true;

        case 33:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int repeatMode = getRepeatMode();
            reply.writeNoException();
            reply.writeInt(repeatMode);
            return true;

        case 22:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            // The id array is read before the int, again relying on left-to-right argument
            // evaluation.
            enqueueTracks(data.createLongArray(), data.readInt());
            reply.writeNoException();
            return true;

        case 11:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            long duration = duration();
            reply.writeNoException();
            reply.writeLong(duration);
            return true;

        case 12:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            long pos = position();
            reply.writeNoException();
            reply.writeLong(pos);
            return true;

        case 13:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            // The value returned by seek, not the requested one, goes back to the caller.
            long newPos = seek(data.readLong());
            reply.writeNoException();
            reply.writeLong(newPos);
            return true;

        case 35:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int sessionId = getAudioSessionId();
            reply.writeNoException();
            reply.writeInt(sessionId);
            return true;

        case 34:
            data.enforceInterface("com.hi.tools.studio.imusic.IMediaPlaybackService");
            int playbackState = getPlaybackState();
            reply.writeNoException();
            reply.writeInt(playbackState);
            return true;

        // Unknown codes fall through to Binder.onTransact, which handles the framework's own codes
        // and returns false for the rest.
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
