package com.hi.tools.studio.imusic;

import android.content.DialogInterface;

/**
 * Any button of the dialog finishes the activity held by the PlaybackHandler.
 */
class DialogFinishListener implements DialogInterface.OnClickListener {

    final PlaybackHandler activity;

    DialogFinishListener(PlaybackHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            activity.activity.finish();
    }
}
