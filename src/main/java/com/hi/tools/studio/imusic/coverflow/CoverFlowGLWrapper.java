/*
 * Hands GLSurfaceView a GlMatrixLoader around each GL object it creates, so later drawing calls go
 * through that wrapper; wrap does not use the stored CoverFlow.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.opengl.GLSurfaceView;

import com.hi.tools.studio.imusic.coverflow.matrix.GlMatrixLoader;

import javax.microedition.khronos.opengles.GL;

class CoverFlowGLWrapper implements GLSurfaceView.GLWrapper {

	CoverFlowGLWrapper(CoverFlow coverFlow) {
        this.coverFlow = coverFlow;
    }

	@Override
	public GL wrap( GL gl) {
        return new GlMatrixLoader(gl);
	}

	final CoverFlow coverFlow;
}
