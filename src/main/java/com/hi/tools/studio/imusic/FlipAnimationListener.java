/*
 * The shared state is the activity's flipping flag. applyRotation sets it before the first half,
 * and it stays true until a listener built without a container sees its animation end.
 */
package com.hi.tools.studio.imusic;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends a half of a flip. After the first half (given its container) the faces are swapped and
 * turned back into view by FlipRunnable; after the second the flip is over.
 */
class FlipAnimationListener implements Animation.AnimationListener {
    final MediaPlaybackActivity activity;
    private final ViewGroup container;

    FlipAnimationListener(MediaPlaybackActivity activity) {
        this(activity, null);
    }

    FlipAnimationListener(MediaPlaybackActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (container != null) {
            // Posting defers FlipRunnable until after this animation callback has returned.
            container.post(new FlipRunnable(activity, container));
        } else {
            activity.flipping = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
