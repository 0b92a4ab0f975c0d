/*
 * Click handler for the now-playing button. It opens the player screen through its custom action,
 * limited to this app's own package so only this app can answer the intent.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class NowPlayingClickListener implements View.OnClickListener {
    final Activity activity;

    NowPlayingClickListener(Activity a) {
        activity = a;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent("com.hi.tools.studio.imusic.PLAYBACK_VIEWER")
                .setPackage(activity.getPackageName()));
    }
}
