/*
 * Opens the week picker, theme manager or equalizer screen for the tapped settings row, without a
 * transition animation.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.view.View;

import com.caldalin.thememanager.ThemeManager;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;

/**
 * One listener is shared by the three entry rows of the settings screen; the row id picks the
 * screen to open.
 */
class SettingsEntryClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsEntryClickListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.settings_weeks:
                target = WeekSelector.class;
                break;
            case R.id.settings_themes:
                target = ThemeManager.class;
                break;
            // Catches settings_equalizer and any other id this listener is attached to.
            default:
                target = EqualizerActivity.class;
                break;
        }
        activity.startActivity(new Intent(activity, target));
        // Zero resources turn off the transition animation.
        activity.overridePendingTransition(0, 0);
    }
}
