/*
 * Dialog button listener that finishes the given PlaybackHandler's activity, whichever button was
 * pressed.
 */
package com.hi.tools.studio.imusic;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {

    final PlaybackHandler handler;

    DialogFinishListener(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            handler.activity.finish();
    }
}
