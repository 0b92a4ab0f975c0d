/*
 * Click handler for the settings button on the genres screen's title bar, which is wired up in
 * GenresBrowserActivity.onCreate.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.view.View;

class GenreSettingsClickListener implements View.OnClickListener {
    final GenresBrowserActivity activity;

    GenreSettingsClickListener(GenresBrowserActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Opens settings with no transition animation.
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
