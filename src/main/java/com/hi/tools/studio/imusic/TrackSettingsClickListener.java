/*
 * Click handler that opens SettingsActivity from the track browser.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.view.View;

class TrackSettingsClickListener implements View.OnClickListener {
    final TrackBrowserActivity activity;

    TrackSettingsClickListener(TrackBrowserActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        // The owning activity serves as the intent's context and also launches it.
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
        // Opens settings without the default activity transition.
        activity.overridePendingTransition(0, 0);
    }
}
