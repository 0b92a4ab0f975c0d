/*
 * Unit square node, scaled to the cover size, that draws a triangle fan and then a mirrored copy
 * just below it at a quarter of its colour, optionally textured and writing to the stencil buffer.
 * init must run before draw: it scales the vertex data, fills direct native-order buffers for GL
 * and allocates the texture id buffer. Texture ids come from addTextureId or setTextureId, and
 * draw binds slot 0. getVertices returns only the front quad, so GeometryNode.computeBounds leaves
 * the reflection out.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ReflectSquare extends GeometryNode {

	/**
	 * Only stores the size; no buffers exist until init.
	 */
	public ReflectSquare(float coverWidth, float coverHeight) {
        textured = false;
        stencilEnabled = false;
        width = 0.0F;
        height = 0.0F;
        angle = 0.0F;
        red = 1.0F;
        green = 1.0F;
        blue = 1.0F;
        alpha = 1.0F;
        width = coverWidth;
        height = coverHeight;
        angle = 0.0F;
	}

	/**
	 * Relative put: it writes at the buffer's position, so the first call fills slot 0, which draw
	 * binds. It needs init first, and a 33rd call throws BufferOverflowException.
	 */
	public void addTextureId( int textureId) {
        textureIds.put(textureId);
	}

	// Draws the square, then its darkened mirror image below it.
	@Override
	public void draw( GL10 gl10, int pass) {
        if(textured)
        {
            gl10.glEnable(GL10.GL_TEXTURE_2D);
            gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        if(stencilEnabled)
        {
            gl10.glEnable(GL10.GL_STENCIL_TEST);
            // The test always passes and all three ops replace, so every fragment drawn writes 255
            // into the stencil buffer.
            gl10.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
            gl10.glStencilFunc(GL10.GL_ALWAYS, 255, 255);
        }
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Front quad: four vertices of three floats each, drawn as one fan.
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, frontVertices);
        if(textured)
        {
            // Slot 0 stays bound for both quads; other slots are never bound here.
            gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureIds.get(0));
            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, frontTexCoords);
        }
        gl10.glColor4f(red, green, blue, alpha);
        gl10.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, reflectionVertices);
        if(textured)
            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, reflectionTexCoords);
        // Each RGB component is quartered with alpha kept, so white (1, 1, 1) becomes 0.25.
        gl10.glColor4f(red / 4F, green / 4F, blue / 4F, alpha);
        gl10.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        // States enabled above are turned off again so the next node drawn does not inherit them.
        gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        if(stencilEnabled)
        {
            gl10.glDisable(GL10.GL_STENCIL_TEST);
        }
        if(textured)
        {
            gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl10.glDisable(GL10.GL_TEXTURE_2D);
        }
	}

	@Override
	public float[] getVertices() {
        // Returns a copy of the scaled front corners (four x, y, z triples), so callers cannot
        // change the geometry.
        float vertices[] = new float[frontVertexData.length];
        for(int i = 0; i < frontVertexData.length / 3; i++)
        {
            vertices[i * 3] = frontVertexData[i * 3];
            vertices[i * 3 + 1] = frontVertexData[i * 3 + 1];
            vertices[i * 3 + 2] = frontVertexData[i * 3 + 2];
        }

        return vertices;
	}

	/**
	 * Multiplies the stored data in place, so scales compound: calling with 2 twice moves the
	 * corners from ±0.5 to ±2. With height 2 the front runs from y -1 to 1 and the reflection from
	 * -3 to -1, touching at the bottom edge.
	 */
	public void setSize(float scaleX, float scaleY) {
        for(int i = 0; i < 4; i++)
        {
            frontVertexData[i * 3 + 0] *= scaleX;
            frontVertexData[i * 3 + 1] *= scaleY;
            reflectionVertexData[i * 3 + 0] *= scaleX;
            reflectionVertexData[i * 3 + 1] *= scaleY;
        }

        // GL needs direct buffers in native byte order: 4 bytes per float, 48 bytes for 12 floats.
        // Each call replaces the old buffers.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(frontVertexData.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        frontVertices = byteBuffer.asFloatBuffer();
        frontVertices.put(frontVertexData);
        frontVertices.position(0);
        ByteBuffer byteBuffer1 = ByteBuffer.allocateDirect(reflectionVertexData.length * 4);
        byteBuffer1.order(ByteOrder.nativeOrder());
        reflectionVertices = byteBuffer1.asFloatBuffer();
        reflectionVertices.put(reflectionVertexData);
        reflectionVertices.position(0);
	}

	/**
	 * Must run before draw, addTextureId or setTextureId; calling it again rescales vertices that
	 * are already scaled.
	 */
	public void init() {
        setSize(width, height);
        // 32 bytes hold 8 floats, one u, v pair per corner.
        ByteBuffer bytebuffer = ByteBuffer.allocateDirect(32);
        bytebuffer.order(ByteOrder.nativeOrder());
        frontTexCoords = bytebuffer.asFloatBuffer();
        frontTexCoords.put(frontTexData);
        frontTexCoords.position(0);
        ByteBuffer bytebuffer1 = ByteBuffer.allocateDirect(32);
        bytebuffer1.order(ByteOrder.nativeOrder());
        reflectionTexCoords = bytebuffer1.asFloatBuffer();
        reflectionTexCoords.put(reflectionTexData);
        reflectionTexCoords.position(0);
        // A heap buffer is enough here because draw reads single ints out of it rather than
        // passing the buffer to GL.
        textureIds = IntBuffer.allocate(32);
	}

	@Override
	public boolean isAlpha() {
        // Textured squares and squares with alpha below 1 both return true.
        return textured || alpha < 1.0F;
	}

	/**
	 * index must be 0 to 31, or IndexOutOfBoundsException is thrown.
	 */
	public void setTextureId( int textureId, int index) {
        Log.d("ReflectSquare", (new StringBuilder("Update Texture name ")).append(textureId).append(",index ").append(index).toString());
        // An absolute put replaces slot index without moving the position that addTextureId uses.
        textureIds.put(index, textureId);
	}

	public void setTextured( boolean textured) {
        this.textured = textured;
	}

	public boolean textured;
	public boolean stencilEnabled;
	public float width;
	public float height;
	public float angle;
	public float red;
	public float green;
	public float blue;
	public float alpha;
	private FloatBuffer frontVertices;
	private FloatBuffer reflectionVertices;
	private FloatBuffer frontTexCoords;
	private FloatBuffer reflectionTexCoords;
	private IntBuffer textureIds;

	/**
	 * Half the side of the unit square; corners sit at ±0.5 until setSize scales them.
	 */
	static float HALF_SIZE = 0.5F;
	private float frontVertexData[] = {
        HALF_SIZE, -HALF_SIZE, 0.0F, HALF_SIZE, HALF_SIZE, 0.0F, -HALF_SIZE, HALF_SIZE, 0.0F, -HALF_SIZE, 
        -HALF_SIZE, 0.0F
	};
	/**
	 * The mirror quad spans y -1.5 to -0.5, directly below the front quad and sharing its bottom
	 * edge.
	 */
	private float reflectionVertexData[] = {
        HALF_SIZE, -3F * HALF_SIZE, 0.0F, HALF_SIZE, -HALF_SIZE, 0.0F, -HALF_SIZE, -HALF_SIZE, 0.0F, -HALF_SIZE, 
        -3F * HALF_SIZE, 0.0F
	};
	/**
	 * The front corners run bottom-right, top-right, top-left, bottom-left, so v is 1 at the
	 * bottom and 0 at the top.
	 */
	private float frontTexData[] = {
        1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F
	};
	/**
	 * The corner order matches the front quad but v is flipped, 1 where the reflection meets the
	 * front's bottom, so the image appears mirrored.
	 */
	private float reflectionTexData[] = {
        1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F
	};
}
