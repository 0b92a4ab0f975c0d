package com.hi.tools.studio.imusic.coverflow;

/**
 * One interpolation from startValue to endValue. With step 0.05, progress reaches 1 after 20
 * advance calls.
 */
class Tween {

	public Tween( CoverFlowSceneRender owner, int i, float f, float f1, int j, int k) {
        this.owner = owner;
        index = i;
        startValue = f;
        endValue = f1;
        fromPosition = j;
        toPosition = k;
        progress = 0.0F;
        step = 0.05F;
	}

	public void advance() {
        progress += step;
        // Clamped so that a step overshoot never pushes progress past 1.
        if(progress > 1.0F)
            progress = 1.0F;
	}

	public boolean isFinished() {
        return progress >= 1.0F;
	}

	int index;
	int fromPosition;
	int toPosition;
	float progress;
	float startValue;
	float endValue;
	float step;
	final CoverFlowSceneRender owner;
}
