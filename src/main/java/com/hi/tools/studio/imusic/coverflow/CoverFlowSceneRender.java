package com.hi.tools.studio.imusic.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.coverflow.matrix.Projector;

import java.nio.IntBuffer;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * class CoverFlowSceneRender cover flow scene render using OpenGl 1.0
 * for GLSurfaceView of Android
 */
public class CoverFlowSceneRender implements GLSurfaceView.Renderer,
		View.OnTouchListener {
	private static final String LOG_TAG = "CoverFlowSceneRender";

	static int STATE_ERROR = 0;

	static int STATE_IDLE = 1;

	static int STATE_PRESSED = 2;

	static int STATE_DRAGGING = 3;

	static int STATE_FLINGING = 4;

	static int STATE_ZOOMED = 5;

	static int STATE_ANIMATING = 7;

	/**
	 * The number of covers placed at once.
	 * set the visible covers here. can modify it.
	 */
	static int VISIBLE_COUNT = 15;

	/**
	 * Number of cover textures.
	 */
	static int TEXTURE_COUNT = VISIBLE_COUNT * 2;

	/**
	 * The angle a side cover is rotated.
	 */
	static int ROTATION_ANGLE = 80;

	/**
	 * The width of a cover.
	 */
	static float COVER_WIDTH = 1;

	/**
	 * The height of a cover.
	 */
	static float COVER_HEIGHT = 1;

	/**
	 * The spacing between covers.
	 */
	static float COVER_SPACING = 0.2f;

	/**
	 * The exceeding width of the center cover.
	 */
	static float COVER_OFFSET = 1.3f;

	/**
	 * The following cover depth.
	 */
	static float COVER_DEPTH = 0.9f;

	/**
	 * Animation for the user scrolling the covers.
	 */
	static int MOVE_SCROLL = 1;

	/**
	 * Animation for snapping to a position.
	 */
	static int MOVE_SNAP = 2;

	/**
	 * Animation for Zooming to the center cover.
	 */
	static int MOVE_ZOOM_IN = 3;

	/**
	 * Animation for Zooming out from the center cover.
	 */
	static int MOVE_ZOOM_OUT = 4;

	static int mWidth = 0;

	static int mHeight = 0;

	public CoverFlowListener listener = null;

	GL10 gl = null;

	public GLSurfaceView glView = null;

	/**
	 * Position of the current selected cover (center)
	 */
	private int selectedPosition = 0;

	/**
	 * Position of the anchor cover.
	 */
	private int anchorPosition = 0;

	/**
	 * First position of the window of placed covers.
	 */
	private int mFirstPosition = 0;

	/**
	 * Item count (number of albums) in the whole data
	 */
	private int itemCount = 30;

	/**
	 * Max item count (number of albums) in the current window of the data
	 */
	private int visibleCount = VISIBLE_COUNT;

	/**
	 * Root scene graph node.
	 */
	private GeometryNode sceneRoot;

	/**
	 * Drag distance since the touch down.
	 */
	public float deltaX;

	public float deltaY;

	Context mContext;

	private boolean released = false;

	/**
	 * position<->cover
	 */
	private LinkedHashMap coverByPosition;

	/**
	 * position<->texture
	 */
	private LinkedHashMap textureByPosition;

	/**
	 * Currently running scroll animation.
	 */
	Tween currentScroll;

	/**
	 * Currently running snap animation.
	 */
	Tween currentSnap;

	/**
	 * Currently running zoom animation.
	 */
	Tween currentZoom;

	/**
	 * Pool of cover renderables.
	 */
	private ReflectSquare[] covers;

	/**
	 * Default camera projector.
	 */
	private Projector camera;

	/**
	 * Easing used for the animations.
	 */
	private InterpolatedAnimator easing;

	/**
	 * List of tween animations used for scrolling one by one.
	 */
	LinkedList scrollQueue;

	/**
	 * Queue of animations for snapping to a position.
	 */
	LinkedList snapQueue;

	/**
	 * Queue of bitmaps pending to load.
	 */
	LinkedList bitmapQueue = new LinkedList();

	/**
	 * Blank texture identifier.
	 */
	private int blankTextureId = 0;

	/**
	 * Texture names for the covers.
	 */
	private IntBuffer textureIds;

	/**
	 * Position using each texture slot, -1 if the slot is free.
	 */
	private IntBuffer textureUsage;

	/***********************************Drag coordinates Variables begin******************************/

	private float touchDownX = 0;

	private float touchDownY = 0;

	public float scale = 1.0f;

	private float scrollOffset = 0;

	private float dragBaseOffset = 0;

	private VelocityTracker mVelocityTracker;

	private int mTouchMode;

	/***********************************Drag coordinates Variables end******************************/

	/**
	 * Initializes a new CoverFlowSceneRender object.
	 */
	public CoverFlowSceneRender(Context context, GLSurfaceView view) {
		mContext = context;

		mTouchMode = STATE_IDLE;

		this.glView = view;
		view.setOnTouchListener(this);

		this.scrollQueue = new LinkedList();
		this.snapQueue = new LinkedList();

		this.sceneRoot = new GeometryNode();
		this.sceneRoot.setName("SceneRoot");

		this.coverByPosition = new LinkedHashMap(VISIBLE_COUNT, 1f, false);
		this.textureByPosition = new LinkedHashMap(TEXTURE_COUNT, 1f, false);

		// Every cover starts hidden, and getCover treats a hidden cover as free.
		this.covers = new ReflectSquare[VISIBLE_COUNT];
		for ( int idx = 0 ; idx < this.covers.length ; idx++ ) {
			this.covers[idx] = new ReflectSquare(COVER_WIDTH, COVER_HEIGHT);
			this.covers[idx].init();
			this.covers[idx].setName("Cover " + idx);
			this.covers[idx].setVisible(false);
		}

		this.camera = new Projector();

		this.easing = new InterpolatedAnimator(
				InterpolatedAnimator.TYPE_DECELERATE);

		this.easing.setup(0f, 1f, 0f, 0f, 0f);
	}

	public void attachChild(GeometryNode parent, GeometryNode child) {
		// The chain under parent starts at getFirstChild() and continues through getNext(); a new
		// child is appended at its end.
		if ( parent.getFirstChild() == null )
			parent.setFirstChild(child);
		else {
			GeometryNode lastChild = parent.getFirstChild();
			while ( lastChild.getNext() != null )
				lastChild = lastChild.getNext();
			lastChild.setNext(child);
		}
	}

	/**
	 * Scroll from the current position to the given position.
	 *
	 * @param position
	 */
	private void scrollToPosition(int position) {
		// Scroll only if the position changed
		if ( this.selectedPosition != position ) {
			// Create tween animation then add to the queue
			if ( this.selectedPosition > position ) {
				// One tween is queued per cover stepped over, so going from 2 to 5 queues 2->3,
				// 3->4 and 4->5.
				for ( int idx = 0 ; idx < this.selectedPosition - position ; idx++ ) {
					this.scrollQueue
							.add(new Tween(this,
									CoverFlowSceneRender.MOVE_SCROLL, 0f, 0f,
									this.selectedPosition - idx,
									this.selectedPosition - idx - 1));
				}
			} else {
				for ( int idx = 0 ; idx < position - this.selectedPosition ; idx++ ) {
					this.scrollQueue.add(new Tween(this,
							CoverFlowSceneRender.MOVE_SCROLL, 0f, 0f,
							this.selectedPosition + idx,
							this.selectedPosition + idx + 1));
				}
			}

			// selectedPosition jumps to the target at once, while the scene catches up through the
			// queue.
			this.selectedPosition = position;
		}
	}

	/*********************beginning of texture manipulation*******************************/
	private int recreateTexture(int origTxtId) {
		// This deletes the given name and returns a freshly generated one, which the caller has to
		// store.
		int[] txtId = { origTxtId };
		IntBuffer temp = IntBuffer.allocate(1);

		gl.glDeleteTextures(1, txtId, 0);
		gl.glGenTextures(1, temp);
		return temp.get(0);
	}

	private int loadTextureFromResource(GL10 gl, int resId, int textureName) {
		Bitmap bitmap = null;
		int texId = 0;
		BitmapFactory.Options bitOptions = new BitmapFactory.Options();
		bitOptions.inScaled = false;

		try {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					resId, bitOptions);
			bitmap = Bitmap.createScaledBitmap(bitmap, // input bitmap
					bitmap.getWidth(), // new width
					bitmap.getHeight(), // new height
					false // no filtering
					);

			// On any failure 0 is returned, and the decoded bitmap is still recycled.
			texId = uploadTexture(gl, scaleToPowerOfTwo(bitmap), textureName);

		} catch (Exception e) {
			// loading failed, 0 is returned
		} finally {
			if ( bitmap != null )
				bitmap.recycle();
		}
		return texId;
	}

	/**
	 * Uploads a Bitmap to the GL subsystem into the given texture.
	 * 
	 * @param gl
	 *            The GL10 object to upload into.
	 * @param bitmap
	 *            The Bitmap to upload to gl.
	 * @param textId
	 *            The texture id
	 * @return The texture id.
	 */
	private int uploadTexture(GL10 gl, Bitmap bitmap, int textId) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textId);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		return textId;
	}

	/*********************end of texture manipulation*******************************/

	/**
	 * Applies the tween transition and updates the scene graph nodes.
	 * 
	 * @param t Tween object.
	 */
	private void applyTransition(Tween t) {
		// At value 0 both covers sit where placeCover puts them for the old center, and at value 1
		// where it puts them for the new one. For example, a forward tween moves the incoming
		// cover from x = to*0.2 + 1.3 at depth 0, turned -80 degrees, to x = to*0.2 + 0.65 at
		// depth 0.9, facing front. When the layout constants change, this formula and placeCover
		// have to change together.
		if ( t.fromPosition < t.toPosition ) {
			float value = easing.interpolate(t.progress);

			ReflectSquare tto = getCover(t.toPosition);
			tto.loadIdentity();

			float xOffset = t.toPosition * COVER_SPACING + COVER_OFFSET
					- COVER_OFFSET / 2 * value;
			tto.translate(xOffset, 0f, COVER_DEPTH * value);

			tto.rotate((0 - ROTATION_ANGLE) * (1f - value), 0f, 1f, 0f);

			ReflectSquare tfrom = getCover(t.fromPosition);
			tfrom.loadIdentity();

			float fromOffset = t.fromPosition * COVER_SPACING + COVER_OFFSET
					/ 2 * (1f - value);
			tfrom.translate(fromOffset, 0f, COVER_DEPTH * (1f - value));

			tfrom.rotate(ROTATION_ANGLE * value, 0f, 1f, 0f);
			// forward scroll animation is finished
			if ( t.isFinished() )
				shiftWindowForward(t.toPosition);

		} else if ( t.fromPosition > t.toPosition ) {
			float value = easing.interpolate(t.progress);

			ReflectSquare tto = getCover(t.toPosition);
			tto.loadIdentity();

			tto.translate(t.toPosition * COVER_SPACING + COVER_OFFSET / 2
					* value, 0f, COVER_DEPTH * value);
			tto.rotate(ROTATION_ANGLE * (1f - value), 0f, 1f, 0f);

			ReflectSquare tfrom = getCover(t.fromPosition);
			tfrom.loadIdentity();

			tfrom.translate(t.fromPosition * COVER_SPACING + COVER_OFFSET / 2
					+ COVER_OFFSET / 2 * value, 0f, COVER_DEPTH * (1f - value));
			tfrom.rotate(value * (0 - ROTATION_ANGLE), 0f, 1f, 0f);
			// backward scroll animation is finished
			if ( t.isFinished() ) {
				shiftWindowBackward(t.toPosition);
			}
		}
	}

	/**
	 * Handles the running animations.
	 */
	private void updateAnimations() {
		if ( this.snapQueue.size() != 0 || this.scrollQueue.size() != 0
				|| this.currentScroll != null || this.currentSnap != null
				|| this.currentZoom != null ) {
			// Snapping to a specific position.
			if ( this.snapQueue.size() > 0 ) {
				this.currentSnap = (Tween) this.snapQueue.getFirst();
				this.snapQueue.removeFirst();
			}

			if ( this.currentSnap != null ) {
				// While a new drag is in progress, a pending snap jumps straight to its end so it
				// does not move against the finger.
				if ( CoverFlowSceneRender.STATE_DRAGGING == mTouchMode )
					this.currentSnap.progress = 1f;

				float value = this.easing
						.interpolate(this.currentSnap.progress);

				this.sceneRoot.loadIdentity();
				// scrollOffset follows the snap every frame, so a touch that arrives mid-snap
				// starts from where the row is shown.
				scrollOffset = this.currentSnap.startValue
						+ (this.currentSnap.endValue - this.currentSnap.startValue)
						* value;
				this.sceneRoot.translate(this.currentSnap.startValue + value
						* (this.currentSnap.endValue - this.currentSnap.startValue),
						0f, 0f);

				if ( this.currentSnap.isFinished() )
					this.currentSnap = null;
				else
					this.currentSnap.advance();

			}

			// Scrolling one by one.
			if ( this.scrollQueue.size() > 0 ) {
				// A step that is still running is completed before the next one starts, otherwise
				// its covers would stay half turned.
				if ( this.currentScroll != null ) {
					this.currentScroll.progress = 1f;
					applyTransition(this.currentScroll);
					this.currentScroll = null;
				}

				// Speed up
				while ( this.scrollQueue.size() > 1 ) {
					Tween t = (Tween) this.scrollQueue.getFirst();
					this.scrollQueue.removeFirst();
					t.progress = 1f;
					applyTransition(t);
				}

				// Process the top of the queue.
				this.currentScroll = (Tween) this.scrollQueue.getFirst();
				this.scrollQueue.removeFirst();
				if ( this.listener != null ) {
					this.listener.onPositionChanged(this.currentScroll.toPosition);
				}
			}

			if ( this.currentScroll != null ) {
				applyTransition(this.currentScroll);

				if ( this.currentScroll.isFinished() )
					this.currentScroll = null;
				else
					this.currentScroll.advance();
			}

			if ( this.currentZoom != null ) {
				float value = this.easing.interpolate(this.currentZoom.progress);

				ReflectSquare center = getCover(this.selectedPosition);
				center.loadIdentity();
				if ( CoverFlowSceneRender.MOVE_ZOOM_IN == this.currentZoom.moveType ) {
					center.translate(this.selectedPosition * COVER_SPACING
							+ COVER_OFFSET - COVER_OFFSET / 2, 0f, COVER_DEPTH
							+ 0.5f * value);
					// Zooming in moves the center cover 0.5 closer to the camera and turns it -90
					// degrees about the y axis; zooming out runs the same path backward.
					center.rotate(-90f * value, 0f, 1f, 0f);
				} else {
					center.translate(this.selectedPosition * COVER_SPACING
							+ COVER_OFFSET - COVER_OFFSET / 2, 0f, COVER_DEPTH
							+ 0.5f * (1.0f - value));
					center.rotate(-90f * (1.0f - value), 0f, 1f, 0f);
				}

				if ( this.currentZoom.isFinished() ) {
					if ( CoverFlowSceneRender.MOVE_ZOOM_OUT == this.currentZoom.moveType ) {
						mTouchMode = CoverFlowSceneRender.STATE_IDLE;
					} else if ( CoverFlowSceneRender.MOVE_ZOOM_IN == this.currentZoom.moveType ) {
						// We are in zoomed
						if ( this.listener != null ) {
							this.glView
									.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
							this.listener.onStateChanged(true);
						}
					}

					this.currentZoom = null;
				} else {
					this.currentZoom.advance();
				}
			}
		}
	}

	private void syncScrollFromDrag() {
		scrollToPosition(positionAt(dragBaseOffset + scrollOffset));
	}

	/**
	 * texture: POT
	 */
	private Bitmap scaleToPowerOfTwo(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bm = null;

		// Only squares of 32, 64, 128 or 256 pass unchanged. Anything else is squared by its width
		// alone: up to 32 becomes 32, below 80 becomes 64, up to 160 becomes 128, and wider
		// becomes 256. So a 100x60 bitmap becomes 128x128.
		if ( w != h || (w != 32 && w != 64 && w != 128 && w != 256) ) {
			// scale to a square power of two, by the width
			try {
				if ( bitmap.getWidth() <= 32 ) {
					bm = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
				} else if ( bitmap.getWidth() < 80 ) {
					bm = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
				} else if ( bitmap.getWidth() <= 160 ) {
					bm = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
				} else {
					bm = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "Catch exception : " + e.toString());
			}
			// When scaling throws, bm is still null and null is returned.
			bitmap = bm;
		}
		return bitmap;
	}

	public synchronized boolean queueBitmap(int position, Bitmap bitmap) {
		Bitmap scaled = scaleToPowerOfTwo(bitmap);
		// processBitmapQueue recycles what is queued, so a bitmap that needs no scaling is queued as a
		// copy and the caller's, still shown elsewhere, stays usable.
		bitmapQueue.add(new CoverItem(this, position, scaled != bitmap ? scaled : bitmap.copy(bitmap.getConfig(), false)));

		return true;
	}

	public boolean resetState() {
		this.mTouchMode = STATE_IDLE;
		if ( gl != null ) {
			initTextures(gl);
		}

		return true;
	}

	public synchronized void layoutCovers() {
		if ( this.sceneRoot == null || released )
			return;

		// Attach the covers to the scene
		for ( int idx = 0 ; idx < visibleCount ; idx++ ) {
			attachChild(this.sceneRoot, this.covers[idx]);
			this.covers[idx].setProjector(this.camera);
		}

		this.sceneRoot.loadIdentity();

		// The root is moved left by the selected cover's x so that cover sits at x 0; positionAt
		// relies on this offset.
		this.scrollOffset = -offsetFor(this.selectedPosition);
		this.sceneRoot.translate(this.scrollOffset, 0f, 0f);

		for ( int position = mFirstPosition ; position < (mFirstPosition + visibleCount)
				&& position < itemCount ; position++ ) {
			placeCover(position, this.selectedPosition);

			if ( this.listener != null ) {
				// The listener is told about each placed position so it can supply bitmaps.
				this.listener.onPositionSelected(position);
			}
		}
	}

	public boolean processBitmapQueue() {
		// At most one queued bitmap is uploaded per frame.
		if ( bitmapQueue.size() > 0 ) {
			CoverItem item;
			try {
				item = (CoverItem) bitmapQueue.getFirst();
				bitmapQueue.removeFirst();
			} catch (NoSuchElementException e) {
				return true;
			}
			// The bitmap is recycled once uploaded; it is never the object the caller passed to
			// queueBitmap.
			setBitmap(item.position, item.bitmap);
			item.bitmap.recycle();

		}
		return true;
	}

	/**
	 * Zoom in to the center cover.
	 */
	public synchronized void startZoomIn() {
		this.currentZoom = new Tween(this, MOVE_ZOOM_IN, 0f, 0f, 0, 0);
		this.mTouchMode = CoverFlowSceneRender.STATE_ZOOMED;
	}

	/**
	 * Zoom out from the center cover.
	 */
	public synchronized void startZoomOut() {
		this.currentZoom = new Tween(this, MOVE_ZOOM_OUT, 0f, 0f, 0, 0);
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	public boolean isZoomed() {
		return (this.mTouchMode == STATE_ZOOMED);
	}
	
	/**
	 * Find the position of the cover picture which offset belongs to.
	 * 
	 * @param offset The scene offset.
	 * @return The position of the cover.
	 */
	int positionAt(float offset) {
		float adjOffset = offset;
		adjOffset += COVER_OFFSET / 2;

		// This inverts the offset of a centered cover. For position p the offset is -(p*0.2 +
		// 0.65), and adding 0.65 leaves -p*0.2, so p = 3 gives -1.25, then -0.6, then 3. Offsets
		// between two covers round to the nearer one, and the result is clamped into
		// 0..itemCount-1.
		int position = 0 - Math.round(adjOffset
				/ COVER_SPACING);
		if ( position < 0 )
			position = 0;

		if ( position >= this.itemCount )
			position = this.itemCount - 1;

		return position;
	}

	/**
	 * Find the rendered cover.
	 *
	 * @param position The position to find.
	 * @return The rendered cover.
	 */
	private ReflectSquare getCover(int position) {
		// Covers come from a fixed pool of VISIBLE_COUNT. A position without a cover takes a
		// hidden one. Once all are in use, it takes over the cover at the far end of the window:
		// the last window position when moving backward, the first when moving forward.
		ReflectSquare result = (ReflectSquare) this.coverByPosition
				.get(position);
		if ( result == null ) {
			int idx = 0;
			for ( ; idx < this.covers.length ; idx++ ) {
				if ( !this.covers[idx].isVisible() ) {
					result = this.covers[idx];
					this.covers[idx].setVisible(true);
					this.coverByPosition.put(position, result);
					// A cover brought in before the window start by a backward scroll asks for its art
					// here; layoutCovers asks for the ones it places.
					if ( position < mFirstPosition && listener != null )
						listener.onPositionSelected(position);
					break;
				}
			}
			if ( idx == this.covers.length ) {
				if ( position <= mFirstPosition ) {
					// we get a scroll backward
					// handle 2 : the scroll forward end
					result = (ReflectSquare) this.coverByPosition
							.get(mFirstPosition + visibleCount - 1);
					this.coverByPosition
							.remove(mFirstPosition + visibleCount - 1);
					this.coverByPosition.put(position, result);
				} else {
					// we get a scroll forward
					// handle 1: the scroll backward end
					result = (ReflectSquare) this.coverByPosition
							.get(mFirstPosition);
					this.coverByPosition.remove(mFirstPosition);
					this.coverByPosition.put(position, result);
				}
				// bind, modify
				this.bindTexture(result);
				if ( this.textureByPosition.get(position) != null ) {
					result.setTextureId(
							textureIds.get(((Integer) this.textureByPosition
									.get(position)).intValue()), 0);
				} else {
					// load as default
					if ( listener != null ) {
						listener.onPositionSelected(position);
					}
				}
			}
		}

		return result;
	}

	void bindTexture(ReflectSquare image) {
		image.setTextureId(this.blankTextureId, 0);
	}

	/**
	 * Positions the cover to the new position.
	 * 
	 * @param position The position to set.
	 * @param center The center position.
	 */
	void placeCover(int position, int center) {
		ReflectSquare result = this.getCover(position);
		result.loadIdentity();

		if ( position < center ) {
			float xOffset = coverX(position, center);
			result.translate(xOffset, 0f, 0f);

			result.rotate(ROTATION_ANGLE, 0f, 1f, 0f);

		} else if ( position > center ) {
			result.translate(coverX(position, center), 0f, 0f);

			result.rotate(0 - ROTATION_ANGLE, 0f, 1f, 0f);
		} else {
			result.translate(coverX(position, center), 0f, COVER_DEPTH);
		}
	}

	/**
	 * Add the last cover to the rendering queue and remove the first cover from
	 * the queue. called by applyTransition
	 */
	private void shiftWindowForward(int center) {
		/*
		 * handle 1: you have not reached to the end of the whole data
		 */
		if ( (mFirstPosition + visibleCount) < itemCount
				&& (center - mFirstPosition) > visibleCount / 2 ) {
			// The window slides only once the center passes its middle, and it stops at the end of
			// the data. With visibleCount 15 and mFirstPosition 0, reaching center 8 places
			// position 15 and moves the window start to 1.
			placeCover(mFirstPosition + visibleCount, center);
			mFirstPosition = mFirstPosition + 1;
		}
	}

	/**
	 * Add the first cover to the rendering queue and remove the last cover from
	 * the queue. called by applyTransition
	 */
	private void shiftWindowBackward(int center) {
		/*
		 * if you have not reached to the beginning of the whole data
		 */
		if ( mFirstPosition > 0
				&& (center - mFirstPosition) < visibleCount / 2 ) {
			// This mirrors the forward case. With mFirstPosition 5 and visibleCount 15, a center
			// below 12 places position 4 and moves the start to 4.
			placeCover(mFirstPosition - 1, center);
			mFirstPosition = mFirstPosition - 1;
		}
	}

	/**
	 * Sets or resets a bitmap to the list as texture.
	 * 
	 * @param position The position of the bitmap.
	 * @param bitmap A scaled bitmap (power of two)
	 * @return Returns true on successful.
	 */
	public boolean setBitmap(int position, Bitmap bitmap) {
		Log.d(LOG_TAG, "setBitmap called,position " + position
				+ ",txt name index "
				+ textureByPosition.get(Integer.valueOf(position))
				+ ",used cap " + textureUsage.capacity());
		// Slots in textureUsage fill from index 0, and -1 marks a free slot, so the scan stops at
		// the first free slot while tracking the lowest and highest positions seen. texOfMinPos
		// starts at itemCount and texOfMaxPos at 0, so any stored position replaces them.
		if ( textureByPosition.get(position) == null ) {
			// find a free texture slot, tracking the lowest and highest
			// positions in use
			int texOfMinPos = itemCount;
			int texOfMaxPos = 0;
			int index = 0;
			int maxTexPos = -1;
			int minTexPos = -1;

			/**
			 * we use an array to store all the texture id, if some textures are
			 * used, the array from the beginning are filled, until we meet a -1.
			 * when we fill the whole array and need a new texture, we
			 * replace a used texture. a -1 marks a free texture which
			 * should be uploaded with data
			 */
			while ( index < textureUsage.capacity()
					&& textureUsage.get(index) != -1 ) {
				if ( texOfMaxPos < textureUsage.get(index) ) {
					texOfMaxPos = textureUsage.get(index);
					maxTexPos = index;
				}

				if ( texOfMinPos > textureUsage.get(index) ) {
					texOfMinPos = textureUsage.get(index);
					minTexPos = index;
				}

				++index;
			}

			/**
			 * the entire texture array is filled
			 */
			if ( index == textureUsage.capacity() ) {
				/**
				 * find the texture farthest from the selectedPos, then replace
				 * that texture
				 */
				if ( Math.abs(texOfMaxPos - selectedPosition) > Math
						.abs(texOfMinPos - selectedPosition) ) {
				} else {
					// With every slot in use, the slot whose position is farthest from
					// selectedPosition is reused, and on a tie the lowest position loses its slot.
					// For example, slots holding 0..29 with selectedPosition 20 give up position
					// 0, since 20 > 9.
					texOfMaxPos = texOfMinPos;
					maxTexPos = minTexPos;
				}

				// The old texture name is deleted and a new one generated before the upload, and
				// the new name is written back into textureIds.
				int textureIdNew = recreateTexture(this.textureIds
						.get(maxTexPos));
				textureIds.put(maxTexPos, textureIdNew);
				uploadTexture(gl, bitmap, textureIds.get(maxTexPos));

				this.textureUsage.put(maxTexPos, position);
				this.textureByPosition.remove(Integer.valueOf(texOfMaxPos));
				this.textureByPosition.put(position,
						Integer.valueOf(maxTexPos));

			} else {
				uploadTexture(gl, bitmap, textureIds.get(index));
				this.textureUsage.put(index, position);
				this.textureByPosition.put(position, Integer.valueOf(index));
			}

		} else {

			// A position that already owns a slot keeps it; only its texture name is replaced and
			// refilled.
			int viewedTexId = ((Integer) textureByPosition.get(position))
					.intValue();

			int textureIdNew = recreateTexture(this.textureIds
					.get(viewedTexId));
			textureIds.put(viewedTexId, textureIdNew);

			uploadTexture(gl, bitmap, textureIds.get(viewedTexId));

			this.textureUsage.put(viewedTexId, position);
			this.textureByPosition.put(position, Integer.valueOf(viewedTexId));
		}

		// Only a position that currently has a cover gets the new texture right away. Other
		// positions pick it up in getCover when they come into view.
		if ( coverByPosition.get(position) != null ) {

			ReflectSquare cover = getCover(position);

			cover.setTextureId(textureIds.get(((Integer) this.textureByPosition
					.get(position)).intValue()), 0);
		}

		return true;
	}

	/**
	 * @param items
	 *            Number of items (usually the number of albums) in this data
	 * @param position
	 *            The selected item
	 */
	public synchronized void setItems(int items, int position) {
		this.itemCount = items;
		if ( position < items && position >= 0 )
			this.selectedPosition = position;

		// visibleCount is itemCount capped at VISIBLE_COUNT, and the window opens half of it
		// before the selection, clamped at 0. For example, 40 items at position 10 give
		// visibleCount 15 and mFirstPosition 3. A position outside 0..items-1 keeps the previous
		// selection.
		visibleCount = itemCount;
		if ( visibleCount > VISIBLE_COUNT )
			visibleCount = VISIBLE_COUNT;

		this.mFirstPosition = this.selectedPosition - visibleCount / 2;
		if ( this.mFirstPosition < 0 )
			this.mFirstPosition = 0;
	}

	public void initTextures(GL10 gl) {
		allocateTextures(gl);
	}

	public void allocateTextures(GL10 gl) {
		if ( textureIds == null ) {
			this.textureIds = IntBuffer.allocate(TEXTURE_COUNT);
			this.textureUsage = IntBuffer.allocate(TEXTURE_COUNT);

			if ( blankTextureId == 0 ) {
				// The blank texture name is read from index 0 before the buffer is filled again
				// with TEXTURE_COUNT cover names, so blankTextureId keeps its own value. Names are
				// generated only while textureIds is null; later calls only reload the default
				// cover.
				gl.glGenTextures(1, this.textureIds);
				blankTextureId = this.textureIds.get(0);
			}

			gl.glGenTextures(TEXTURE_COUNT, this.textureIds);

			for ( int ii = 0 ; ii < TEXTURE_COUNT ; ii++ ) {
				this.textureUsage.put(ii, -1);
			}
		}
		// load the default album cover here
		loadTextureFromResource(gl, R.drawable.ezui_default_album,
				blankTextureId);
		for ( int i = 0 ; i < this.covers.length ; i++ ) {
			this.covers[i].setTextured(true);
			this.covers[i].addTextureId(blankTextureId);
		}
	}

	/**
	 * Draw the scene graph.
	 * 
	 * @param gl
	 *            The GL10 object.
	 */
	protected synchronized void draw(GL10 gl) {
		if ( this.sceneRoot == null || released )
			return;
		processBitmapQueue();

		updateAnimations();

		Stack parents = new Stack();

		GeometryNode drawable = this.sceneRoot;
		// Draw the scene graph depth first
		while ( drawable != null ) {
			gl.glPushMatrix();
			// The model matrix comes first, then the transform matrix; on the root the transform
			// holds the live drag on top of the scroll translation.
			gl.glMultMatrixf(drawable.modelMatrix, 0);
			gl.glMultMatrixf(drawable.transformMatrix, 0);

			Matrix.multiplyMM(drawable.projectionMatrix, 0,
					this.camera.getProjection(gl), 0,
					this.camera.getModelView(gl), 0);

			if ( drawable.isVisible() ) {
				drawable.draw(gl, 100);
			} else {
				Log.d("CoverFlowSceneRender",
						"cannot draw name " + drawable.getName()
								+ ",isdraw " + drawable.isVisible() + ",isAlpha "
								+ drawable.isAlpha());
			}

			parents.push(drawable);

			if ( drawable.getFirstChild() != null )
				drawable = drawable.getFirstChild();
			else {
				while ( !parents.empty() ) {
					GeometryNode parent = (GeometryNode) parents.pop();
					gl.glPopMatrix();

					drawable = parent.getNext();
					if ( drawable != null )
						break;
				}
			}
		}
	}

	/**
	 * Returns the absolute screen offset of a position.
	 * @param position A Valid position.
	 */
	float offsetFor(int position) {
		return coverX(position, this.selectedPosition);
	}

	/**
	 * Returns the x of a cover relative to the given center position: the
	 * center cover is shifted by half the cover offset, covers right of the
	 * center by the whole cover offset.
	 */
	float coverX(int position, int center) {
		// Covers left of the center use the spacing alone, the center is shifted by half of
		// COVER_OFFSET, and covers to the right by all of it. With center 4, position 3 gives 0.6,
		// position 4 gives 1.45, and position 5 gives 2.3.
		if ( position < center )
			return position * COVER_SPACING;

		if ( position > center )
			return position * COVER_SPACING + COVER_OFFSET;

		return position * COVER_SPACING + COVER_OFFSET / 2;
	}

	/**
	 * Drawing frame.
	 * 
	 * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glEnable(GL10.GL_DITHER);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT
				| GL10.GL_STENCIL_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		gl.glLoadIdentity();
		GLU.gluLookAt(gl, 0, -0.1f, 2.65f, 0.0f, -0.1f, 0.0f, 0.0f, 1.0f, 0.0f);
		draw(gl);
	}

	/**
	 * Called when the surface size changed.
	 *
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceChanged(javax.microedition.khronos.opengles.GL10,
	 *      int, int)
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		mWidth = width;
		mHeight = height;

		gl.glViewport(0, 0, mWidth, mHeight);

		this.camera.setViewport(0, 0, mWidth, mHeight);

		// The frustum is 1.2 wide at the near plane, and its height follows the view's aspect, so
		// 1080x1920 gives about 2.13.
		float aspect = (float) mHeight / mWidth;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-0.6f, 0.6f, -0.6f * aspect, 0.6f * aspect, 1f, 8.0f);

		this.scale = 2.0f / width;

		this.camera.applyProjection(gl);
	}

	/**
	 * Called when the OpenGL context was created.
	 *
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceCreated(javax.microedition.khronos.opengles.GL10,
	 *      javax.microedition.khronos.egl.EGLConfig)
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig cfg) {

		gl.glEnable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glClearColor(0f, 0f, 0f, 0f);

		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glClearDepthf(1f);

		gl.glEnable(GL10.GL_BLEND);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);

		// our texture has alpha, it's not necessary though.
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);

		// WE probably used this for Anti-alias, it's a multi-sample technique
		gl.glEnable(GL10.GL_MULTISAMPLE);

		// coverage mask set by glSampleCoverage
		gl.glEnable(GL10.GL_SAMPLE_COVERAGE);
		// maybe no need to call this function, this probably depends on the
		// devices
		gl.glSampleCoverage(2.0f, false);

		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glEnable(GL10.GL_POINT_SMOOTH);

		// The following method gets some infos, I just want to have a look of
		// them.
		int[] maxSample = new int[100];

		gl.glGetIntegerv(GL10.GL_MULTISAMPLE, maxSample, 0);

		gl.glGetIntegerv(GL10.GL_DEPTH_BITS, maxSample, 0);
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS, maxSample, 0);
		// set quality
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		// texture environment
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL11.GL_COMBINE);
		// modulate the texture with the primary color, for alpha and rgb
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_ALPHA,
				GL10.GL_MODULATE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB,
				GL10.GL_MODULATE);

		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_ALPHA,
				GL10.GL_TEXTURE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_ALPHA,
				GL10.GL_SRC_ALPHA);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_ALPHA,
				GL11.GL_PRIMARY_COLOR);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND1_ALPHA,
				GL10.GL_SRC_ALPHA);

		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB,
				GL10.GL_TEXTURE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB,
				GL10.GL_SRC_COLOR);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB,
				GL11.GL_PRIMARY_COLOR);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND1_RGB,
				GL10.GL_SRC_COLOR);

		// gl is stored before resetState, so the texture setup has a context to use.
		this.gl = gl;

		resetState();
	}

	/***********************************handle touch events******************************/

	/**
	 * Touch gesture occurred.
	 */
	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		boolean result = true;

		// While zoomed, touches do not move the scene; a lift only tells the listener to leave the
		// zoomed state.
		if ( mTouchMode == CoverFlowSceneRender.STATE_ZOOMED ) {
			if ( event.getAction() == MotionEvent.ACTION_UP ) {
				if ( listener != null )
					listener.onStateChanged(false);
			}

		} else {

			int screenx = (int) event.getX(0);
			int screeny = (int) event.getY(0);

			this.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			if ( mVelocityTracker == null )
				mVelocityTracker = VelocityTracker.obtain();

			mVelocityTracker.addMovement(event);

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					touchDownX = event.getX();
					touchDownY = event.getY();
					deltaX = 0f;
					deltaY = 0f;

					mTouchMode = CoverFlowSceneRender.STATE_PRESSED;

					// reset the scene to the selected cover
					this.sceneRoot.loadIdentity();

					// A new touch starts from the rest offset of the selected cover.
					this.scrollOffset = -offsetFor(this.selectedPosition);
					this.sceneRoot.translate(this.scrollOffset, 0f, 0f);
					break;

				case MotionEvent.ACTION_MOVE:
					// A move counts as a drag only after the finger has moved more than 5 pixels
					// from the last accepted point; once dragging, every move is taken.
					if ( mTouchMode == CoverFlowSceneRender.STATE_DRAGGING
							|| Math
							.abs(deltaX - (event.getX() - touchDownX)) > 5.0f ) {
						deltaX = event.getX() - touchDownX;
						deltaY = event.getY() - touchDownY;

						// dragBaseOffset is the drag relative to scrollOffset.
						dragBaseOffset = clampDrag(deltaX);
						// The drag goes into the root's transform matrix, separate from the scroll
						// translation in its model matrix, and is cleared on release.
						this.sceneRoot.resetTransform();
						this.sceneRoot.translateTransform(dragBaseOffset, 0f,
								0f);

						// keep syncing the position from the drag
						syncScrollFromDrag();
						mTouchMode = CoverFlowSceneRender.STATE_DRAGGING;
					}
					break;

				case MotionEvent.ACTION_UP:
					final VelocityTracker velocityTracker = mVelocityTracker;
					velocityTracker.computeCurrentVelocity(1000);

					int y = (int) velocityTracker.getYVelocity();

					if ( mTouchMode != CoverFlowSceneRender.STATE_DRAGGING ) {
						/**
						 * not dragged: treat it as a tap on a cover
						 */
						mTouchMode = CoverFlowSceneRender.STATE_FLINGING;

						// a tap on the center cover zooms in
						ReflectSquare image = (ReflectSquare) this.coverByPosition
								.get(Integer.valueOf(this.selectedPosition));

						if ( image != null ) {
							image.computeBounds();
							if ( image.isVisible() && image.contains(screenx, screeny) ) {
								this.startZoomIn();
								return true;

							}// try next one
						}
						// A tap that misses the center cover is tested against up to
						// VISIBLE_COUNT/2 - 1 covers on the right, then on the left. The left
						// search runs only if the right one found no hit. A hit snaps the row from
						// scrollOffset to the tapped cover.
						int itrPos = this.selectedPosition + 1;
						for (; itrPos < this.selectedPosition + VISIBLE_COUNT
								/ 2; itrPos++) {
							image = (ReflectSquare) this.coverByPosition
									.get(Integer.valueOf(itrPos));
							// we have to go too far, means all the images are
							// visited
							if ( image == null )
								break;

							image.computeBounds();
							if ( image.isVisible() && image.contains(screenx, screeny) ) {
								scrollToPosition(itrPos);

								float jumpOffset = 0 - coverX(itrPos, itrPos);

								this.snapQueue.add(new Tween(this,
										CoverFlowSceneRender.MOVE_SNAP,
										this.scrollOffset,
										jumpOffset,
										0,
										0));

								this.scrollOffset = jumpOffset;
								break;
							}// try next one
						}
						// nothing found on the right, try the covers on the left
						if(itrPos == this.selectedPosition + VISIBLE_COUNT
								/ 2 || image == null){
							for ( itrPos =this.selectedPosition-1 ; itrPos > this.selectedPosition
									- VISIBLE_COUNT / 2; itrPos-- ) {
								image = (ReflectSquare) this.coverByPosition
										.get(Integer.valueOf(itrPos));
	
								if ( image == null )
									break;
								image.computeBounds();
								if ( image.isVisible()
										&& image.contains(screenx, screeny) ) {
									scrollToPosition(itrPos);
									float jumpOffset = 0 - coverX(itrPos, itrPos);
	
									this.snapQueue.add(new Tween(this,
											CoverFlowSceneRender.MOVE_SNAP,
											this.scrollOffset, jumpOffset,
											0, 0));
									this.scrollOffset = jumpOffset;
									break;
								}// try next one
							}
						}

						/******************BELOW IS drag ending************/
					} else {
						deltaX = event.getX() - touchDownX;
						deltaY = event.getY() - touchDownY;

						this.sceneRoot.resetTransform();

						int newPosition = positionAt(clampDrag(deltaX)
								+ this.scrollOffset);

						// The snap runs from the offset shown at release, which is the scroll plus
						// the drag, to the offset that centers the nearest cover.
						float jumpOffset = 0 - coverX(newPosition, newPosition);

						this.snapQueue.add(new Tween(this,
								CoverFlowSceneRender.MOVE_SNAP,
								this.scrollOffset + dragBaseOffset, jumpOffset,
								0, 0));
						this.scrollOffset = jumpOffset;
						this.mTouchMode = CoverFlowSceneRender.STATE_IDLE;
					}

					if ( mVelocityTracker != null ) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}

					break;
				default:
					result = false;
					break;
			}
		}
		return result;
	}

	/**
	 * Scales the drag distance and damps it beyond the first and the last
	 * cover.
	 *
	 * @param deltaX
	 * @return
	 */
	private float clampDrag(float deltaX) {
		// scale is 2/width, so dragging across the whole view moves the scene by 2 units; on a
		// 1080 pixel view, a 540 pixel drag gives 1.0.
		float newDrag = deltaX * this.scale;

		// lets see if scrolloffsets needs a correction
		if ( this.scrollOffset + newDrag > -offsetFor(0) ) {
			newDrag -= (newDrag + this.scrollOffset + offsetFor(0))
					* 2.0f / 3;
		} else if ( this.scrollOffset + newDrag < -offsetFor(this.itemCount - 1) ) {
			newDrag -= (newDrag + this.scrollOffset + (offsetFor(this.itemCount - 1)))
					* 2.0f / 3;
		}

		return newDrag;
	}

	/**
	 * Releases the textures.
	 */
	public void release() {
		// After release, draw and layoutCovers return at once.
		this.released = true;

		if ( gl != null ) {
			// release texture memory available
			int[] textures = { this.blankTextureId };
			gl.glDeleteTextures(1, textures, 0);
			gl.glDeleteTextures(1, textureIds);
		}
	}
}
