/*
 * Passes a tapped row's position to selectItem on the album list view, which decides what
 * selecting that row does.
 */
package com.hi.tools.studio.imusic;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemSelectListener implements AdapterView.OnItemClickListener {

    final OneAlbumBrowserListView view;

    AlbumItemSelectListener(OneAlbumBrowserListView l) {
        view = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        view.selectItem(position);
    }
}
