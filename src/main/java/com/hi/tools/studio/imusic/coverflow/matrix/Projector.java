/*
 * Maps object-space points to window coordinates using a caller-supplied matrix and the viewport
 * set through setViewport. It also loads the projection or model-view matrix into GL through a
 * shared GlMatrices, and the getters hand back that object's own arrays.
 */
package com.hi.tools.studio.imusic.coverflow.matrix;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Projector {
	private float[] tempMatrix = new float[16];
	private float[] clipCoords = new float[4];
	
	private int viewX;
	private int viewY;
	 
	public int viewWidth;
	public int viewHeight;
	
	private GlMatrices matrices = new GlMatrices();
	private boolean dirty;
	
	public void setViewport(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
	}
	
	/**
	 * Multiplies pMatrix by the 4-element vector at objPos[offset], divides by w, then maps x and
	 * y from [-1,1] to the viewport and z to [0,1]. Example: with viewX 0 and viewWidth 480, a
	 * normalized x of 0 gives 240. If w is 0 the outputs are infinite or NaN.
	 */
	public void project(float[] objPos, int offset, float[] viewPos, int offviewPos, float[] pMatrix) {
		Matrix.multiplyMV(clipCoords, 0, pMatrix, 0, objPos, offset );
			
		float invW = 1.0f / clipCoords[3];
		
		viewPos[offviewPos] = viewX + viewWidth * (clipCoords[0] * invW + 1.0f) * 0.5f;
		viewPos[offviewPos + 1] = viewY + viewHeight * (clipCoords[1] * invW + 1.0f) * 0.5f;
		viewPos[offviewPos + 2] = (1.0f + clipCoords[2] * invW) * 0.5f;
	}
	
	public void applyProjection(GL10 gl) {
		matrices.applyProjection(gl);
		this.dirty = false;
	}
	    
	/**
	 * Returns the GlMatrices array itself rather than a copy, so callers and later loads share the
	 * same 16 floats.
	 */
	public float[] getModelView(GL10 gl) {
	    matrices.applyModelView(gl);
	    this.dirty = false;
	    	    
	    return matrices.modelView;
	}
		    
    public float[] getProjection(GL10 gl) {
    	matrices.applyProjection(gl);
    	this.dirty = false;
        	        
        return matrices.projection;
    }  
}
