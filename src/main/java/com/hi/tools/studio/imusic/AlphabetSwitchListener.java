/*
 * Stores the state of the alphabet switches on the settings screen as boolean preferences,
 * choosing the key from the id of the switch that changed.
 */
package com.hi.tools.studio.imusic;

import android.widget.CompoundButton;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class AlphabetSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AlphabetSwitchListener(SettingsActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {

        // Each known switch id maps to its own preference key, and a change from any other button
        // id falls to the default branch and is ignored, so a new switch needs its own case here.
        switch (buttonView.getId()) {
            case R.id.switch_alphabet_song: {
                MusicUtils.setBooleanPref(activity, "SP_SWITCH_ALPHABET_SONGS", isChecked);
                break;
            }
            case R.id.switch_alphabet_artists: {
                MusicUtils.setBooleanPref(activity, "SP_SWITCH_ALPHABET_ARTISTS", isChecked);
                break;
            }
            case R.id.switch_alphabet_albums:
                MusicUtils.setBooleanPref(activity, "SP_SWITCH_ALPHABET_ALBUMS", isChecked);
                break;

            default:
                break;
        }
    }
}
