/*
 * Loads this object's two 4x4 float matrices into the GL context's model-view or projection slot.
 * Each public method selects the matching matrix mode and then loads the array, so the GL object
 * passed in must also be a GlMatrixLoader.
 */
package com.hi.tools.studio.imusic.coverflow.matrix;

import javax.microedition.khronos.opengles.GL10;

public class GlMatrices {
	public float[] modelView = new float[16];
	public float[] projection = new float[16];
	
	/**
	 * The cast throws ClassCastException when the passed GL object is not a GlMatrixLoader; the
	 * mode is set before loading so the array goes to the matrix stack chosen by type.
	 */
	private void applyMatrix(GL10 gl, int type, float[] mat){
	    GlMatrixLoader matrixLoader = (GlMatrixLoader)gl;
	    
	    matrixLoader.glMatrixMode(type);
	    matrixLoader.loadMatrix(mat, 0);
	}
	
	public void applyModelView(GL10 gl) {
	    applyMatrix(gl, GL10.GL_MODELVIEW, modelView);
	}

	public void applyProjection(GL10 gl) {
	    applyMatrix(gl, GL10.GL_PROJECTION, projection);
	}
}
