/*
 * Loads album artwork on this handler's looper thread and passes the result to the activity's UI
 * handler as message 4. A request with what 3 carries an AlbumArtRequest. It is skipped when its
 * album matches the last one loaded, unless the album id is negative. Before loading, a null-art
 * message 4 is queued with a 300 ms delay. That message reaches the activity only when loading is
 * slow, because a loaded bitmap removes it first.
 */
package com.hi.tools.studio.imusic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AlbumArtHandler extends Handler {
    final MediaPlaybackActivity activity;
    /**
     * Album id of the artwork last sent. It is -1 at start and after a song-only fallback, so
     * those cases reload on the next request.
     */
    private long lastAlbumId = -1L;

    public AlbumArtHandler(MediaPlaybackActivity mediaplaybackactivity,
            Looper looper) {
        super(looper);
        activity = mediaplaybackactivity;
    }

    public void handleMessage(Message message) {
        long albumId = ((AlbumArtRequest) message.obj).albumId;
        long songId = ((AlbumArtRequest) message.obj).songId;
        if (message.what == 3 && (lastAlbumId != albumId || albumId < 0L)) {
            Message noArtYet = activity.mHandler.obtainMessage(4, null);
            activity.mHandler.removeMessages(4);
            activity.mHandler.sendMessageDelayed(noArtYet, 300L);
            Bitmap bitmap = MusicUtils.getArtwork(activity, songId,
                    albumId, false);
            // With no album art, artwork is looked up by song alone and -1 is recorded, so the
            // same album is tried again next time.
            if (bitmap == null) {
                bitmap = MusicUtils.getArtwork(activity, songId, -1L, false);
                albumId = -1L;
            }
            if (bitmap == null) {
                activity.usingDefaultArt = true;
                bitmap = MusicUtils.getDefaultArtwork(activity);
            } else {
                activity.usingDefaultArt = false;
            }
            if (bitmap != null) {
                Message artLoaded = activity.mHandler.obtainMessage(4,
                        bitmap);
                // The pending null message is removed first, so it cannot arrive after the bitmap
                // and replace it.
                activity.mHandler.removeMessages(4);
                activity.mHandler.sendMessage(artLoaded);
            }
            lastAlbumId = albumId;
        }
    }
}
