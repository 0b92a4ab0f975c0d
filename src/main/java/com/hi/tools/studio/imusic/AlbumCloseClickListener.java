/*
 * Click handler that finishes OneAlbumBrowserActivity; passing 0, 0 to overridePendingTransition
 * drops the exit animation.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class AlbumCloseClickListener implements android.view.View.OnClickListener {
    final OneAlbumBrowserActivity activity;

    AlbumCloseClickListener(OneAlbumBrowserActivity onealbumbrowseractivity) {
        activity = onealbumbrowseractivity;
    }

    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
