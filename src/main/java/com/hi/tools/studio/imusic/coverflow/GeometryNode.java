/*
 * Base node of a scene graph linked through firstChild and next, holding model, transform,
 * projection and auxiliary 4x4 matrices plus a visibility flag. Subclasses supply getVertices and
 * draw. computeBounds projects those vertices with the attached Projector into a screen rectangle,
 * which contains then uses for hit tests. reset restores identity matrices and clears links,
 * bounds and the projector, so computeBounds gives an empty rectangle until setProjector is called
 * again.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.graphics.Rect;
import android.opengl.Matrix;
import android.util.Log;

import com.hi.tools.studio.imusic.coverflow.matrix.Projector;

import javax.microedition.khronos.opengles.GL10;

public class GeometryNode {

	public GeometryNode() {
        mName = null;
        offsetX = 0.0F;
        offsetY = 0.0F;
        offsetZ = 0.0F;
        reset();
	}

	/**
	 * Post-multiplies a translation into transformMatrix only; unlike translate it leaves
	 * modelMatrix and the offsets alone.
	 */
	public void translateTransform(float x, float y, float z) {
        Matrix.translateM(transformMatrix, 0, x, y, z);
	}

	public void setProjector( Projector projector) {
        this.projector = projector;
	}

	public void setFirstChild( GeometryNode child) {
        firstChild = child;
	}

	/**
	 * Draws nothing here; subclasses override it, and pass is ignored at this level.
	 */
	public void draw( GL10 gl10, int pass) {
	}

	public boolean isVisible() {
        return visible;
	}

	public void resetTransform() {
        Matrix.setIdentityM(transformMatrix, 0);
	}

	public GeometryNode getFirstChild() {
        return firstChild;
	}

	public GeometryNode getNext() {
        return next;
	}

	/**
	 * Returning null makes computeBounds return an empty rectangle; subclasses return x, y, z
	 * triples.
	 */
	float[] getVertices() {
        return null;
	}

	// Projects the vertices to screen space; y is flipped against the view height.
	Rect computeBounds() {
        float vertexs[] = getVertices();
        // Without a projection matrix or projector an empty rectangle is returned, and bounds
        // keeps its old value.
        if(projectionMatrix == null || projector == null) {
            return new Rect(0, 0, 0, 0);
        }
        if(vertexs == null) {
            Log.d(TAG, (new StringBuilder("vertexs is ")).append(vertexs).toString());
            return new Rect(0, 0, 0, 0);
        }
        int i = vertexs.length;
        // Fewer than two floats gives null, not an empty rectangle. With exactly two, i / 3 is 0,
        // the loop does nothing and the result is (10000, 10000, 0, 0).
        if(i < 2) {
            return null;
        }
        // Slots 0-3 hold the input point with w = 1, and project writes the screen point from slot
        // 4 on.
        float afloat[] = new float[8];
        // Minimums start at 10000 and maximums at 0, so if every projected x is negative, maxX
        // stays 0.
        float minX = 10000F;
        float minY = 10000F;
        float maxX = 0.0F;
        float maxY = 0.0F;
        // Floats left over beyond a multiple of three are ignored.
        for(int j = 0; j < i / 3; j++){
            afloat[0] = vertexs[j * 3];
            afloat[1] = vertexs[j * 3 + 1];
            afloat[2] = vertexs[j * 3 + 2];
            afloat[3] = 1.0F;
            projector.project(afloat, 0, afloat, 4, projectionMatrix);
            if(minX > afloat[4])
                minX = afloat[4];
            if(maxX < afloat[4])
                maxX = afloat[4];
            // Screen y is viewHeight minus projected y, so with viewHeight 800 a projected y of
            // 200 becomes 600.
            if(minY > projector.viewHeight - afloat[5])
                minY = projector.viewHeight - afloat[5];
            if(maxY < projector.viewHeight - afloat[5])
                maxY = projector.viewHeight - afloat[5];
        }

        // Rounded to whole pixels and cached in bounds for contains.
        bounds = new Rect(Math.round(minX), Math.round(minY), Math.round(maxX), Math.round(maxY));
        return bounds;
	}

	public void setNext( GeometryNode next) {
        this.next = next;
	}

	/**
	 * Falls back to Object.toString when no name has been set.
	 */
	public String getName() {
        if(mName == null)
            return toString();
        else
            return mName;
	}

	/**
	 * False until computeBounds has stored a rectangle; Rect.contains counts the left and top
	 * edges but not the right and bottom.
	 */
	boolean contains(int x, int y) {
        if(bounds == null)
            return false;
        else
            return bounds.contains(x, y);
	}

	public void setVisible(boolean visible) {
        this.visible = visible;
	}

	/**
	 * Base nodes return false; subclasses override this to return true.
	 */
	public boolean isAlpha() {
        return false;
	}

	public void loadIdentity() {
        Matrix.setIdentityM(modelMatrix, 0);
	}

	/**
	 * Allocates new identity matrices instead of clearing the old arrays, so a caller holding the
	 * old arrays keeps their contents; offsets and mName are not reset.
	 */
	public void reset() {
        next = null;
        firstChild = null;
        bounds = null;
        modelMatrix = new float[16];
        transformMatrix = new float[16];
        projectionMatrix = new float[16];
        auxMatrix = new float[16];
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(auxMatrix, 0);
        projector = null;
        visible = true;
        dirty = false;
	}

	/**
	 * Post-multiplies a rotation of angle degrees about (x, y, z) into modelMatrix.
	 */
	public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
	}

	public void setName( String name) {
        // Stores a copy; a null name throws NullPointerException.
        mName = new String(name);
	}

	/**
	 * The offsets add up the raw arguments, while modelMatrix applies them in its current rotated
	 * frame, so after rotate the two no longer match.
	 */
	public void translate(float x, float y, float z) {
        offsetX += x;
        offsetY += y;
        offsetZ += z;
        Matrix.translateM(modelMatrix, 0, x, y, z);
	}

	public float modelMatrix[];
	public GeometryNode next;
	public GeometryNode firstChild;
	public float projectionMatrix[];
	public float auxMatrix[];
	public float offsetX;
	public float offsetY;
	public float offsetZ;
	public Rect bounds;
	public float transformMatrix[];
	public String mName;
	public boolean dirty;
	public boolean visible;
	public Projector projector;
	public static String TAG = "GeometryNode";
}
