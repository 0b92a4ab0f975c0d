/*
 * Forwards each GL10 call to the wrapped GL and repeats the float matrix math on its own 4x4 float
 * arrays. glMatrixMode selects which copy later calls change: modelview, projection, or none for
 * any other mode such as texture. Each copy is post-multiplied in the same order GL uses, so it
 * stays equal to GL's matrix only while the matrix is changed through the float calls. The
 * fixed-point (x) variants and all calls without matrix math are only forwarded and never touch
 * the copies.
 */
package com.hi.tools.studio.imusic.coverflow.matrix;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps the surface's GL: every call goes on to it, and the float matrix calls are also followed
 * on copies of the modelview and projection matrices (with their push/pop stacks), so that
 * loadMatrix can hand the current one back; GL10 itself cannot be asked for it.
 */
public class GlMatrixLoader implements GL10 {
    private final GL10 gl;
    /**
     * Starts as GL_MODELVIEW, which is GL's own starting mode, so tracking is correct before any
     * glMatrixMode call.
     */
    private int matrixMode = GL_MODELVIEW;
    /**
     * Column-major 4x4 matrices, in the layout android.opengl.Matrix and GL use. Each array is
     * changed in place and never replaced.
     */
    private final float[] modelView = new float[16];
    private final float[] projection = new float[16];
    /**
     * Each entry is a clone taken at push time, so later edits to the live matrix leave it
     * unchanged.
     */
    private final ArrayDeque<float[]> modelViewStack = new ArrayDeque<float[]>();
    private final ArrayDeque<float[]> projectionStack = new ArrayDeque<float[]>();

    public GlMatrixLoader(GL gl) {
        // Throws ClassCastException if the given GL object is not a GL10.
        this.gl = (GL10) gl;
        // Both copies start as identity, matching GL's initial matrices. This holds only if no
        // matrix call reached the context before it was wrapped.
        Matrix.setIdentityM(modelView, 0);
        Matrix.setIdentityM(projection, 0);
    }

    /** Copies the current matrix of the current mode into m at offset. */
    public void loadMatrix(float[] m, int offset) {
        // In any mode other than modelview or projection, m is left untouched. Otherwise m needs
        // at least offset + 16 elements.
        float[] cur = current();
        if (cur != null) System.arraycopy(cur, 0, m, offset, 16);
    }

    private float[] current() {
        // Returns null for every other mode; each tracking method checks for null and, when it
        // gets null, only forwards the call.
        return matrixMode == GL_MODELVIEW ? modelView
                : matrixMode == GL_PROJECTION ? projection : null;
    }

    private ArrayDeque<float[]> stack() {
        // Any mode other than modelview maps to the projection stack. Callers reach it only when
        // current() is non-null, so texture mode never pushes or pops here.
        return matrixMode == GL_MODELVIEW ? modelViewStack : projectionStack;
    }

    private void multiply(float[] m, int offset) {
        float[] cur = current();
        if (cur != null) {
            // multiplyMM may not write into an array it reads, so the product goes into a scratch
            // array and is then copied over cur.
            float[] result = new float[16];
            // cur is the left operand, so the new transform applies to vertices before the old
            // ones, as in GL. Example: translate by (1,0,0) and then scale by 2, and the point
            // (1,0,0) maps first to (2,0,0) and then to (3,0,0).
            Matrix.multiplyMM(result, 0, cur, 0, m, offset);
            System.arraycopy(result, 0, cur, 0, 16);
        }
    }

    public void glActiveTexture(int p0) {
        // From here on, calls without matrix math only forward to GL and leave the tracked copies
        // and the mode as they are.
        gl.glActiveTexture(p0);
    }

    public void glAlphaFunc(int p0, float p1) {
        gl.glAlphaFunc(p0, p1);
    }

    public void glAlphaFuncx(int p0, int p1) {
        gl.glAlphaFuncx(p0, p1);
    }

    public void glBindTexture(int p0, int p1) {
        gl.glBindTexture(p0, p1);
    }

    public void glBlendFunc(int p0, int p1) {
        gl.glBlendFunc(p0, p1);
    }

    public void glClear(int p0) {
        gl.glClear(p0);
    }

    public void glClearColor(float p0, float p1, float p2, float p3) {
        gl.glClearColor(p0, p1, p2, p3);
    }

    public void glClearColorx(int p0, int p1, int p2, int p3) {
        gl.glClearColorx(p0, p1, p2, p3);
    }

    public void glClearDepthf(float p0) {
        gl.glClearDepthf(p0);
    }

    public void glClearDepthx(int p0) {
        gl.glClearDepthx(p0);
    }

    public void glClearStencil(int p0) {
        gl.glClearStencil(p0);
    }

    public void glClientActiveTexture(int p0) {
        gl.glClientActiveTexture(p0);
    }

    public void glColor4f(float p0, float p1, float p2, float p3) {
        gl.glColor4f(p0, p1, p2, p3);
    }

    public void glColor4x(int p0, int p1, int p2, int p3) {
        gl.glColor4x(p0, p1, p2, p3);
    }

    public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) {
        gl.glColorMask(p0, p1, p2, p3);
    }

    public void glColorPointer(int p0, int p1, int p2, Buffer p3) {
        gl.glColorPointer(p0, p1, p2, p3);
    }

    public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, Buffer p7) {
        gl.glCompressedTexImage2D(p0, p1, p2, p3, p4, p5, p6, p7);
    }

    public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {
        gl.glCompressedTexSubImage2D(p0, p1, p2, p3, p4, p5, p6, p7, p8);
    }

    public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
        gl.glCopyTexImage2D(p0, p1, p2, p3, p4, p5, p6, p7);
    }

    public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
        gl.glCopyTexSubImage2D(p0, p1, p2, p3, p4, p5, p6, p7);
    }

    public void glCullFace(int p0) {
        gl.glCullFace(p0);
    }

    public void glDeleteTextures(int p0, int[] p1, int p2) {
        gl.glDeleteTextures(p0, p1, p2);
    }

    public void glDeleteTextures(int p0, IntBuffer p1) {
        gl.glDeleteTextures(p0, p1);
    }

    public void glDepthFunc(int p0) {
        gl.glDepthFunc(p0);
    }

    public void glDepthMask(boolean p0) {
        gl.glDepthMask(p0);
    }

    public void glDepthRangef(float p0, float p1) {
        gl.glDepthRangef(p0, p1);
    }

    public void glDepthRangex(int p0, int p1) {
        gl.glDepthRangex(p0, p1);
    }

    public void glDisable(int p0) {
        gl.glDisable(p0);
    }

    public void glDisableClientState(int p0) {
        gl.glDisableClientState(p0);
    }

    public void glDrawArrays(int p0, int p1, int p2) {
        gl.glDrawArrays(p0, p1, p2);
    }

    public void glDrawElements(int p0, int p1, int p2, Buffer p3) {
        gl.glDrawElements(p0, p1, p2, p3);
    }

    public void glEnable(int p0) {
        gl.glEnable(p0);
    }

    public void glEnableClientState(int p0) {
        gl.glEnableClientState(p0);
    }

    public void glFinish() {
        gl.glFinish();
    }

    public void glFlush() {
        gl.glFlush();
    }

    public void glFogf(int p0, float p1) {
        gl.glFogf(p0, p1);
    }

    public void glFogfv(int p0, float[] p1, int p2) {
        gl.glFogfv(p0, p1, p2);
    }

    public void glFogfv(int p0, FloatBuffer p1) {
        gl.glFogfv(p0, p1);
    }

    public void glFogx(int p0, int p1) {
        gl.glFogx(p0, p1);
    }

    public void glFogxv(int p0, int[] p1, int p2) {
        gl.glFogxv(p0, p1, p2);
    }

    public void glFogxv(int p0, IntBuffer p1) {
        gl.glFogxv(p0, p1);
    }

    public void glFrontFace(int p0) {
        gl.glFrontFace(p0);
    }

    public void glFrustumf(float left, float right, float bottom, float top, float near, float far) {
        // GL is called first; the copy is updated only if that call returns.
        gl.glFrustumf(left, right, bottom, top, near, far);
        float[] f = new float[16];
        // Builds the same frustum matrix GL builds and post-multiplies it onto the current copy.
        Matrix.frustumM(f, 0, left, right, bottom, top, near, far);
        multiply(f, 0);
    }

    public void glFrustumx(int p0, int p1, int p2, int p3, int p4, int p5) {
        // Only forwarded; the tracked copy does not take this fixed-point frustum.
        gl.glFrustumx(p0, p1, p2, p3, p4, p5);
    }

    public void glGenTextures(int p0, int[] p1, int p2) {
        gl.glGenTextures(p0, p1, p2);
    }

    public void glGenTextures(int p0, IntBuffer p1) {
        gl.glGenTextures(p0, p1);
    }

    public int glGetError() {
        // Errors such as stack underflow come from the real GL, even when the tracked stack simply
        // stayed unchanged.
        return gl.glGetError();
    }

    public void glGetIntegerv(int p0, int[] p1, int p2) {
        // Queries always go to the real GL and are never answered from the tracked copies.
        gl.glGetIntegerv(p0, p1, p2);
    }

    public void glGetIntegerv(int p0, IntBuffer p1) {
        gl.glGetIntegerv(p0, p1);
    }

    public String glGetString(int p0) {
        return gl.glGetString(p0);
    }

    public void glHint(int p0, int p1) {
        gl.glHint(p0, p1);
    }

    public void glLightModelf(int p0, float p1) {
        gl.glLightModelf(p0, p1);
    }

    public void glLightModelfv(int p0, float[] p1, int p2) {
        gl.glLightModelfv(p0, p1, p2);
    }

    public void glLightModelfv(int p0, FloatBuffer p1) {
        gl.glLightModelfv(p0, p1);
    }

    public void glLightModelx(int p0, int p1) {
        gl.glLightModelx(p0, p1);
    }

    public void glLightModelxv(int p0, int[] p1, int p2) {
        gl.glLightModelxv(p0, p1, p2);
    }

    public void glLightModelxv(int p0, IntBuffer p1) {
        gl.glLightModelxv(p0, p1);
    }

    public void glLightf(int p0, int p1, float p2) {
        gl.glLightf(p0, p1, p2);
    }

    public void glLightfv(int p0, int p1, float[] p2, int p3) {
        gl.glLightfv(p0, p1, p2, p3);
    }

    public void glLightfv(int p0, int p1, FloatBuffer p2) {
        gl.glLightfv(p0, p1, p2);
    }

    public void glLightx(int p0, int p1, int p2) {
        gl.glLightx(p0, p1, p2);
    }

    public void glLightxv(int p0, int p1, int[] p2, int p3) {
        gl.glLightxv(p0, p1, p2, p3);
    }

    public void glLightxv(int p0, int p1, IntBuffer p2) {
        gl.glLightxv(p0, p1, p2);
    }

    public void glLineWidth(float p0) {
        gl.glLineWidth(p0);
    }

    public void glLineWidthx(int p0) {
        gl.glLineWidthx(p0);
    }

    public void glLoadIdentity() {
        // Resets only the copy for the current mode; saved stack entries are kept.
        gl.glLoadIdentity();
        float[] m = current();
        if (m != null) Matrix.setIdentityM(m, 0);
    }

    public void glLoadMatrixf(float[] m, int offset) {
        gl.glLoadMatrixf(m, offset);
        float[] cur = current();
        // Copies 16 floats from m starting at offset. An array shorter than offset + 16 throws
        // after GL has already loaded the matrix.
        if (cur != null) System.arraycopy(m, offset, cur, 0, 16);
    }

    public void glLoadMatrixf(FloatBuffer m) {
        gl.glLoadMatrixf(m);
        float[] cur = current();
        // duplicate reads through a separate position, so the caller's buffer position does not
        // move. The 16 floats are read from the buffer's current position, and fewer remaining
        // throws BufferUnderflowException.
        if (cur != null) m.duplicate().get(cur, 0, 16);
    }

    public void glLoadMatrixx(int[] p0, int p1) {
        // Only forwarded; the tracked copy keeps its old value.
        gl.glLoadMatrixx(p0, p1);
    }

    public void glLoadMatrixx(IntBuffer p0) {
        gl.glLoadMatrixx(p0);
    }

    public void glLogicOp(int p0) {
        gl.glLogicOp(p0);
    }

    public void glMaterialf(int p0, int p1, float p2) {
        gl.glMaterialf(p0, p1, p2);
    }

    public void glMaterialfv(int p0, int p1, float[] p2, int p3) {
        gl.glMaterialfv(p0, p1, p2, p3);
    }

    public void glMaterialfv(int p0, int p1, FloatBuffer p2) {
        gl.glMaterialfv(p0, p1, p2);
    }

    public void glMaterialx(int p0, int p1, int p2) {
        gl.glMaterialx(p0, p1, p2);
    }

    public void glMaterialxv(int p0, int p1, int[] p2, int p3) {
        gl.glMaterialxv(p0, p1, p2, p3);
    }

    public void glMaterialxv(int p0, int p1, IntBuffer p2) {
        gl.glMaterialxv(p0, p1, p2);
    }

    public void glMatrixMode(int mode) {
        gl.glMatrixMode(mode);
        // Stored without checking, so an unknown or texture mode makes later matrix calls
        // forward-only until the mode is switched back.
        matrixMode = mode;
    }

    public void glMultMatrixf(float[] m, int offset) {
        gl.glMultMatrixf(m, offset);
        // Same post-multiply as GL, through multiply, which reads 16 floats from m at offset.
        multiply(m, offset);
    }

    public void glMultMatrixf(FloatBuffer m) {
        gl.glMultMatrixf(m);
        float[] mm = new float[16];
        // Reads the 16 floats into a fresh array through a duplicate, so the caller's buffer
        // position is unchanged.
        m.duplicate().get(mm, 0, 16);
        multiply(mm, 0);
    }

    public void glMultMatrixx(int[] p0, int p1) {
        // Fixed-point matrices are only forwarded and are not applied to the copy.
        gl.glMultMatrixx(p0, p1);
    }

    public void glMultMatrixx(IntBuffer p0) {
        gl.glMultMatrixx(p0);
    }

    public void glMultiTexCoord4f(int p0, float p1, float p2, float p3, float p4) {
        gl.glMultiTexCoord4f(p0, p1, p2, p3, p4);
    }

    public void glMultiTexCoord4x(int p0, int p1, int p2, int p3, int p4) {
        gl.glMultiTexCoord4x(p0, p1, p2, p3, p4);
    }

    public void glNormal3f(float p0, float p1, float p2) {
        gl.glNormal3f(p0, p1, p2);
    }

    public void glNormal3x(int p0, int p1, int p2) {
        gl.glNormal3x(p0, p1, p2);
    }

    public void glNormalPointer(int p0, int p1, Buffer p2) {
        gl.glNormalPointer(p0, p1, p2);
    }

    public void glOrthof(float left, float right, float bottom, float top, float near, float far) {
        gl.glOrthof(left, right, bottom, top, near, far);
        float[] o = new float[16];
        // Same pattern as glFrustumf, using an orthographic matrix.
        Matrix.orthoM(o, 0, left, right, bottom, top, near, far);
        multiply(o, 0);
    }

    public void glOrthox(int p0, int p1, int p2, int p3, int p4, int p5) {
        // Only forwarded, like the other fixed-point calls.
        gl.glOrthox(p0, p1, p2, p3, p4, p5);
    }

    public void glPixelStorei(int p0, int p1) {
        gl.glPixelStorei(p0, p1);
    }

    public void glPointSize(float p0) {
        gl.glPointSize(p0);
    }

    public void glPointSizex(int p0) {
        gl.glPointSizex(p0);
    }

    public void glPolygonOffset(float p0, float p1) {
        gl.glPolygonOffset(p0, p1);
    }

    public void glPolygonOffsetx(int p0, int p1) {
        gl.glPolygonOffsetx(p0, p1);
    }

    public void glPopMatrix() {
        gl.glPopMatrix();
        float[] m = current();
        // An empty stack leaves the tracked copy unchanged. Otherwise the saved values are copied
        // into the live array, so any reference to that array stays valid.
        if (m != null && !stack().isEmpty()) System.arraycopy(stack().pop(), 0, m, 0, 16);
    }

    public void glPushMatrix() {
        gl.glPushMatrix();
        float[] m = current();
        // Pushes a clone so that changes made after the push do not alter the saved entry.
        if (m != null) stack().push(m.clone());
    }

    public void glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, Buffer p6) {
        gl.glReadPixels(p0, p1, p2, p3, p4, p5, p6);
    }

    public void glRotatef(float angle, float x, float y, float z) {
        gl.glRotatef(angle, x, y, z);
        float[] m = current();
        // rotateM post-multiplies the rotation in place, with the angle in degrees, just as
        // glRotatef does.
        if (m != null) Matrix.rotateM(m, 0, angle, x, y, z);
    }

    public void glRotatex(int p0, int p1, int p2, int p3) {
        // Only forwarded; not applied to the copy.
        gl.glRotatex(p0, p1, p2, p3);
    }

    public void glSampleCoverage(float p0, boolean p1) {
        gl.glSampleCoverage(p0, p1);
    }

    public void glSampleCoveragex(int p0, boolean p1) {
        gl.glSampleCoveragex(p0, p1);
    }

    public void glScalef(float x, float y, float z) {
        gl.glScalef(x, y, z);
        float[] m = current();
        // Post-multiplies the scale in place. From identity, glScalef(2, 3, 1) leaves 2 and 3 on
        // the diagonal.
        if (m != null) Matrix.scaleM(m, 0, x, y, z);
    }

    public void glScalex(int p0, int p1, int p2) {
        // Only forwarded.
        gl.glScalex(p0, p1, p2);
    }

    public void glScissor(int p0, int p1, int p2, int p3) {
        gl.glScissor(p0, p1, p2, p3);
    }

    public void glShadeModel(int p0) {
        gl.glShadeModel(p0);
    }

    public void glStencilFunc(int p0, int p1, int p2) {
        gl.glStencilFunc(p0, p1, p2);
    }

    public void glStencilMask(int p0) {
        gl.glStencilMask(p0);
    }

    public void glStencilOp(int p0, int p1, int p2) {
        gl.glStencilOp(p0, p1, p2);
    }

    public void glTexCoordPointer(int p0, int p1, int p2, Buffer p3) {
        gl.glTexCoordPointer(p0, p1, p2, p3);
    }

    public void glTexEnvf(int p0, int p1, float p2) {
        gl.glTexEnvf(p0, p1, p2);
    }

    public void glTexEnvfv(int p0, int p1, float[] p2, int p3) {
        gl.glTexEnvfv(p0, p1, p2, p3);
    }

    public void glTexEnvfv(int p0, int p1, FloatBuffer p2) {
        gl.glTexEnvfv(p0, p1, p2);
    }

    public void glTexEnvx(int p0, int p1, int p2) {
        gl.glTexEnvx(p0, p1, p2);
    }

    public void glTexEnvxv(int p0, int p1, int[] p2, int p3) {
        gl.glTexEnvxv(p0, p1, p2, p3);
    }

    public void glTexEnvxv(int p0, int p1, IntBuffer p2) {
        gl.glTexEnvxv(p0, p1, p2);
    }

    public void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {
        gl.glTexImage2D(p0, p1, p2, p3, p4, p5, p6, p7, p8);
    }

    public void glTexParameterf(int p0, int p1, float p2) {
        gl.glTexParameterf(p0, p1, p2);
    }

    public void glTexParameterx(int p0, int p1, int p2) {
        gl.glTexParameterx(p0, p1, p2);
    }

    public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {
        gl.glTexSubImage2D(p0, p1, p2, p3, p4, p5, p6, p7, p8);
    }

    public void glTranslatef(float x, float y, float z) {
        gl.glTranslatef(x, y, z);
        float[] m = current();
        // Post-multiplies in place. From identity, glTranslatef(1, 2, 3) puts 1, 2 and 3 in
        // elements 12, 13 and 14, the column-major translation column.
        if (m != null) Matrix.translateM(m, 0, x, y, z);
    }

    public void glTranslatex(int p0, int p1, int p2) {
        // Only forwarded.
        gl.glTranslatex(p0, p1, p2);
    }

    public void glVertexPointer(int p0, int p1, int p2, Buffer p3) {
        gl.glVertexPointer(p0, p1, p2, p3);
    }

    public void glViewport(int p0, int p1, int p2, int p3) {
        // The viewport is GL state only and never enters either tracked matrix.
        gl.glViewport(p0, p1, p2, p3);
    }
}
