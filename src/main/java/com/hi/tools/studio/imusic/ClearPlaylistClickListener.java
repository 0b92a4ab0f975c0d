/*
 * Opens the confirmation popup for clearing a playlist: a PlaylistMenuPopup labelled with the
 * clear-button string, whose OK button runs a ClearAllClickListener built from this listener and
 * the popup itself.
 */
package com.hi.tools.studio.imusic;

import android.view.Gravity;
import android.view.View;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.popup.PlaylistMenuPopup;

class ClearPlaylistClickListener implements View.OnClickListener {

    final TrackBrowserActivity activity;

    ClearPlaylistClickListener(TrackBrowserActivity owner) {
        activity =  owner;
    }

    @Override
    public void onClick(View v) {
        final PlaylistMenuPopup menuPopup = new PlaylistMenuPopup(activity,
                activity.getResources()
                        .getString(R.string.playlist_menu_btn_clear));
        menuPopup.setOkClickListener(new ClearAllClickListener(ClearPlaylistClickListener.this,
                                menuPopup));
        // Offsets of 0, 0 pin the popup flush to the bottom edge of the root view, centred
        // horizontally.
        menuPopup.showAtLocation((View) activity.findViewById(R.id.root),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
