/*
 * View animation that rotates about the Y axis through a pivot while moving along Z. Each frame a
 * Camera builds the rotation and depth shift, and the matrix is offset so the pivot stays in
 * place. With reverse false the depth shift shrinks from depthZ to 0; with reverse true it grows
 * from 0 to depthZ.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateYAnimation extends Animation {

	public RotateYAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        pivotX = centerX;
        pivotY = centerY;
        depth = depthZ;
        this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear interpolation. For example, 0 to 90 degrees at interpolatedTime 0.5 gives 45.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame independent; without restore the camera would pile up
        // translations and rotations across frames.
        camera.save();
        if(reverse)
            camera.translate(0.0F, 0.0F, depth * interpolatedTime);
        else
            camera.translate(0.0F, 0.0F, depth * (1.0F - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back afterwards makes the view
        // turn about (pivotX, pivotY) instead of its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int i, int j, int k, int l) {
        super.initialize(i, j, k, l);
        camera = new Camera();
	}

	private Camera camera;
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float pivotX;
	private final float pivotY;
	private final float depth;
	private final boolean reverse;
}
