/*
 * When an animation this listener is attached to ends, it hides the CoverFlow's back view, starts
 * the renderer's zoom-out and shows the artist, album and song labels again; start and repeat
 * events do nothing.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.view.View;
import android.view.animation.Animation;

final class CoverFlowAnimationListener implements Animation.AnimationListener {

	CoverFlowAnimationListener(CoverFlow coverflow) {
        this.coverFlow = coverflow;
    }

	@Override
	public void onAnimationEnd( Animation animation) {
        // invalidate right after hiding makes coverBack redraw in its new state instead of keeping
        // its last frame.
        coverFlow.coverBack.setVisibility(View.INVISIBLE);
        coverFlow.coverBack.invalidate();
        coverFlow.renderer.startZoomOut();
        coverFlow.artistName.setVisibility(View.VISIBLE);
        coverFlow.albumName.setVisibility(View.VISIBLE);
        coverFlow.songName.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat( Animation animation) {
	}

	@Override
	public void onAnimationStart( Animation animation) {
	}

	final CoverFlow coverFlow;
}
