package com.hi.tools.studio.imusic;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final WeekSelector selector;

    FinishClickListener2(WeekSelector sw) {
        selector = sw;
    }

    @Override
    public void onClick(View v) {
        selector.finish();
        // Zero animations, so the screen closes without a transition.
        selector.overridePendingTransition(0, 0);
    }
}
