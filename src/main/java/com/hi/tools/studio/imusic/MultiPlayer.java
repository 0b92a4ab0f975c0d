/*
 * Wraps one MediaPlayer for the playback service and tracks in a flag whether the current source
 * opened. setDataSource must come first: it resets the player, loads a content uri or a file path,
 * attaches listener objects built around this wrapper, and prepares. start, pause, seek and the
 * position queries then act on that player. stop resets it and clears the flag; release also frees
 * the native player, after which the wrapper cannot be reused. setHandler stores the handler kept
 * for reports back to the service.
 */
package com.hi.tools.studio.imusic;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

/**
 * The service's MediaPlayer. Each data source it sets up gets the completion and error
 * listeners, and an async one also the prepared listener; they report to the service's handler.
 */
class MultiPlayer {
    final MediaPlaybackService service;
    /**
     * Created once with the wrapper and reused across tracks through reset; only release ends it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    Handler mHandler;
    /**
     * Set only when setDataSource got through without an open error. In async mode it turns true
     * once preparation has been started, before the prepared listener fires; stop and failed opens
     * set it false.
     */
    boolean initialized = false;

    MultiPlayer(MediaPlaybackService s) {
        service = s;
        // A partial wake lock keeps the CPU running during playback.
        mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
    }

    void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** Opens the path or uri and prepares it, synchronously or (async) in the background. */
    void setDataSource(String path, boolean async) {
        try {
            // Reset returns the player to idle, so a new source can be set whatever state the
            // previous track left it in.
            mediaPlayer.reset();
            // Content uris go through the service context's content resolver; anything else, such
            // as "/sdcard/a.mp3", is passed as a plain path.
            if (path.startsWith("content://")) {
                mediaPlayer.setDataSource(service, Uri.parse(path));
            } else {
                mediaPlayer.setDataSource(path);
            }
            // The stream type has to be set before prepare to take effect.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MultiPlayerCompletionListener(this));
            mediaPlayer.setOnErrorListener(new MultiPlayerErrorListener(this));
            if (async) {
                mediaPlayer.setOnPreparedListener(new MultiPlayerPreparedListener(this));
                mediaPlayer.prepareAsync();
            } else {
                // Clearing it stops a listener left from an earlier async open from firing for
                // this synchronous prepare.
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.prepare();
            }
        } catch (IOException ex) {
            Log.d("MultiPlayer", "cannot open " + path, ex);
            initialized = false;
            // The flag stays false so callers can tell the open failed.
            return;
        } catch (IllegalArgumentException ex) {
            Log.d("MultiPlayer", "cannot open " + path, ex);
            initialized = false;
            return;
        }
        initialized = true;
    }

    void start() {
        mediaPlayer.start();
    }

    void stop() {
        mediaPlayer.reset();
        initialized = false;
    }

    void release() {
        stop();
        mediaPlayer.release();
    }

    void pause() {
        mediaPlayer.pause();
    }

    long duration() {
        return mediaPlayer.getDuration();
    }

    long position() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Returns the requested position, not the one the player actually lands on.
     */
    long seek(long whereto) {
        mediaPlayer.seekTo((int) whereto);
        return whereto;
    }

    int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }
}
