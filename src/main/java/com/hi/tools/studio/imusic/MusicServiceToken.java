/*
 * Handle returned by binding to the playback service; its wrapped context is the key MusicUtils
 * uses to find and remove the matching connection on unbind.
 */
package com.hi.tools.studio.imusic;

import android.content.ContextWrapper;

/**
 * Handed out by MusicUtils.bindToService and given back to unbindFromService; holds the context
 * the service was bound through.
 */
public class MusicServiceToken {
    ContextWrapper mWrappedContext;

    MusicServiceToken(ContextWrapper context) {
        mWrappedContext = context;
    }
}
