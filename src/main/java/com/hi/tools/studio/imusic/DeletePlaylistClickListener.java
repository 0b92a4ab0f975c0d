/*
 * Opens the confirmation popup for deleting a playlist: a PlaylistMenuPopup labelled with the
 * delete-button string, whose OK button runs a ConfirmDeleteListener and is shown at the bottom
 * centre of the root view.
 */
package com.hi.tools.studio.imusic;

import android.view.Gravity;
import android.view.View;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.popup.PlaylistMenuPopup;

class DeletePlaylistClickListener implements View.OnClickListener {
    final TrackBrowserActivity activity;

    DeletePlaylistClickListener(TrackBrowserActivity owner) {
        activity =  owner;
    }

    @Override
    public void onClick(View v) {
        final PlaylistMenuPopup menuPopup = new PlaylistMenuPopup(activity,
                activity.getResources()
                        .getString(
                                R.string.playlist_menu_btn_delete));
        // Unlike the clear flow, the confirm listener receives only this listener, not the popup
        // instance.
        menuPopup.setOkClickListener(new ConfirmDeleteListener(
                DeletePlaylistClickListener.this));
        menuPopup.showAtLocation((View) activity.findViewById(R.id.root),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
