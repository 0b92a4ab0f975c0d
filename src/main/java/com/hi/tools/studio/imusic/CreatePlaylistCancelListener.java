/*
 * Click handler that closes the CreatePlaylist screen by finishing the activity.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class CreatePlaylistCancelListener implements android.view.View.OnClickListener {
    final CreatePlaylist activity;

    CreatePlaylistCancelListener(CreatePlaylist createplaylist) {
        activity = createplaylist;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
