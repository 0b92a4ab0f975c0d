/*
 * Forwards info-button clicks to CoverFlow.onInfoClick, which zooms in on the centred cover or
 * flips it back.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final CoverFlow coverFlow;

    InfoClickListener(final CoverFlow coverFlow) {
        this.coverFlow = coverFlow;
    }

    @Override
    public void onClick(View v) {
        coverFlow.onInfoClick(v);
    }
}
