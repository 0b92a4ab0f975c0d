/*
 * Holds the progress of a move of type moveType from fromPosition to toPosition and from
 * startValue to endValue. Each advance adds step (0.05) and clamps at 1, so a new tween finishes
 * after about 20 calls.
 */
package com.hi.tools.studio.imusic.coverflow;

class Tween {

	public Tween( CoverFlowSceneRender owner, int moveType, float startValue, float endValue, int fromPosition, int toPosition) {
        this.owner = owner;
        this.moveType = moveType;
        this.startValue = startValue;
        this.endValue = endValue;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        progress = 0.0F;
        step = 0.05F;
	}

	public void advance() {
        progress += step;
        // Clamping keeps progress at most 1, so isFinished turns true and the value never goes
        // past the end.
        if(progress > 1.0F)
            progress = 1.0F;
	}

	public boolean isFinished() {
        return progress >= 1.0F;
	}

	int moveType;
	int fromPosition;
	int toPosition;
	float progress;
	float startValue;
	float endValue;
	float step;
	final CoverFlowSceneRender owner;
}
