/*
 * Adapts View.OnClickListener to CoverFlow's play handler.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.view.View;

/**
 * Sends every click on the view it is attached to straight to CoverFlow.onPlayClick.
 */
class PlayClickListener implements android.view.View.OnClickListener {

	PlayClickListener(CoverFlow coverflow) {
        this.coverFlow = coverflow;
    }

	@Override
	public void onClick( View view) {
        // The clicked view itself is passed on unchanged.
        coverFlow.onPlayClick(view);
	}

	/**
	 * Set once in the constructor.
	 */
	final CoverFlow coverFlow;
}
