package com.hi.tools.studio.imusic.coverflow;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the Y axis around a fixed pivot while moving the camera in depth.
 */
public class RotateYAnimation extends Animation {

	public RotateYAnimation(float f, float f1, float f2, float f3, float f4, boolean flag) {
        mFromDegrees = f;
        mToDegrees = f1;
        pivotX = f2;
        pivotY = f3;
        depth = f4;
        reverse = flag;
	}

	@Override
	protected void applyTransformation(float f, Transformation transformation) {
        float f1 = mFromDegrees;
        // Linear interpolation. For example, 0 to 90 degrees at f = 0.5 gives 45.
        float f2 = f1 + (mToDegrees - f1) * f;
        float f3 = pivotX;
        float f4 = pivotY;
        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame's translate and rotate from building up on the shared
        // camera.
        camera.save();
        // When reversed, depth goes from 0 to depth. Otherwise it goes from depth back to 0.
        if(reverse)
            camera.translate(0.0F, 0.0F, depth * f);
        else
            camera.translate(0.0F, 0.0F, depth * (1.0F - f));
        camera.rotateY(f2);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by the negative pivot before the camera matrix and back after it makes the
        // rotation turn about the pivot, not the view origin.
        matrix.preTranslate(-f3, -f4);
        matrix.postTranslate(f3, f4);
	}

	@Override
	public void initialize(int i, int j, int k, int l) {
        super.initialize(i, j, k, l);
        // The camera is created only here, so applyTransformation relies on initialize having run
        // first.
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
