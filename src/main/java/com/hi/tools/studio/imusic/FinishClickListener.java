/*
 * Closes the track browser; calling overridePendingTransition(0, 0) right after finish() turns off
 * the exit animation.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TrackBrowserActivity activity;

    FinishClickListener(TrackBrowserActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
