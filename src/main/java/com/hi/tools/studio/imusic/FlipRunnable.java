/*
 * Runnable that flips between the front and back views of one of two containers, the main flip
 * container or the other pair. It hides the visible face, shows the other one with focus, and then
 * runs a 300 ms Y-axis rotation on the container. A FlipAnimationListener for the activity is
 * attached to that rotation.
 */
package com.hi.tools.studio.imusic;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.hi.tools.studio.imusic.coverflow.RotateYAnimation;

final class FlipRunnable implements Runnable {
    final MediaPlaybackActivity activity;
	private ViewGroup mContainer;

	public FlipRunnable(MediaPlaybackActivity activity, ViewGroup container) {
		this.activity = activity;
		mContainer = container;
	}

	public void run() {
		// The rotation pivots on the container's center: a 400x300 container gives centerX 200 and
		// centerY 150.
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		RotateYAnimation rotation;

		// The container is matched by reference, so any container other than flipContainer is
		// treated as the otherFrontView and otherBackView pair.
		if (mContainer == activity.flipContainer) {
			if (activity.frontView.getVisibility() == View.VISIBLE) {
				activity.frontView.setVisibility(View.GONE);
				activity.backView.setVisibility(View.VISIBLE);
				activity.backView.requestFocus();

				// Revealing the back side starts at 90. The opposite direction below starts at
				// -90, so the two flips turn different ways.
				rotation = new RotateYAnimation(90, 0, centerX, centerY,
						centerX, false  );
			} else {
				activity.backView.setVisibility(View.GONE);
				activity.frontView.setVisibility(View.VISIBLE);
				activity.frontView.requestFocus();

				rotation = new RotateYAnimation(-90, 0, centerX, centerY,
						centerX, false  );
			}
		} else {
			if (activity.otherFrontView.getVisibility() == View.VISIBLE) {
				activity.otherFrontView.setVisibility(View.GONE);
				activity.otherBackView.setVisibility(View.VISIBLE);
				activity.otherBackView.requestFocus();

				rotation = new RotateYAnimation(90, 0, centerX, centerY,
						centerX, false  );
			} else {
				activity.otherBackView.setVisibility(View.GONE);
				activity.otherFrontView.setVisibility(View.VISIBLE);
				activity.otherFrontView.requestFocus();

				rotation = new RotateYAnimation(-90, 0, centerX, centerY,
						centerX, false  );
			}
		}

		rotation.setDuration(300);
		// setFillAfter keeps the final transform on the container once the animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(activity));

		mContainer.startAnimation(rotation);
	}
}
