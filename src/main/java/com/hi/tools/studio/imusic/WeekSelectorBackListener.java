/*
 * Back button handler for WeekSelector that closes it.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class WeekSelectorBackListener implements View.OnClickListener {
    /**
     * The screen on which finish and overridePendingTransition are called.
     */
    final WeekSelector selector;

    WeekSelectorBackListener(WeekSelector sw) {
        selector = sw;
    }

    @Override
    public void onClick(View v) {
        selector.finish();
        // Zero animations, so the screen closes without a transition.
        selector.overridePendingTransition(0, 0);
    }
}
