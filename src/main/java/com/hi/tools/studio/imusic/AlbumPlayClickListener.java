/*
 * Click handler that plays every track in the album's current track cursor; until that cursor is
 * set, a click does nothing.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class AlbumPlayClickListener implements android.view.View.OnClickListener {
    final OneAlbumBrowserActivity activity;

    AlbumPlayClickListener(OneAlbumBrowserActivity onealbumbrowseractivity) {
        activity = onealbumbrowseractivity;
    }

    public void onClick(View view) {
        if (activity.trackCursor != null)
            MusicUtils
                    .playAll(
                            activity,
                            activity.trackCursor);
    }
}
