/*
 * Keeps the create button in step with the typed playlist name on each text change. A blank name
 * disables it. Otherwise it is enabled and labelled "overwrite" when getPlaylistId finds a
 * playlist with that name, or "create" when it does not.
 */
package com.hi.tools.studio.imusic;

import android.text.Editable;
import android.text.TextWatcher;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class CreatePlaylistTextWatcher implements TextWatcher {
    final CreatePlaylist activity;

    CreatePlaylistTextWatcher(CreatePlaylist createplaylist) {
        activity = createplaylist;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String s = activity.playlistNameField.getText()
                .toString();
        // trim makes a name made only of spaces count as empty, so "   " disables the button.
        if (s.trim().length() == 0)
            activity.createButton.setEnabled(false);
        else {
            activity.createButton.setEnabled(true);
            if (activity.getPlaylistId(s) >= 0)
                activity.createButton
                        .setText(R.string.create_playlist_overwrite_text);
            else
                activity.createButton
                        .setText(R.string.create_playlist_create_text);
        }
    }
}
