/*
 * Dismisses the given PlaylistMenuPopup when clicked; the popup attaches it to its cancel button.
 */
package com.hi.tools.studio.imusic.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PlaylistMenuPopup popup;

    DismissClickListener(PlaylistMenuPopup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
