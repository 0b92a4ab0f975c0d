/*
 * Starts playback when a row of the album track list is tapped, passing the list's tracks and the
 * tapped position to MusicUtils.playAll.
 */
package com.hi.tools.studio.imusic;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final OneAlbumBrowserListView view;

    AlbumItemClickListener(OneAlbumBrowserListView l) {
        view = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        MusicUtils.playAll(view.mContext, view.tracks, position);
    }
}
