/*
 * A two-state slider drawn at the right edge of a CompoundButton, whose thumb the user can drag or
 * fling between the off end and the on end. onMeasure sizes the switch from the track drawable and
 * the label layouts. onLayout places it by vertical gravity and sets thumbPosition from the
 * checked state. onDraw slides the on and off backgrounds with the thumb under a fixed cover.
 * onTouchEvent moves through idle, down and dragging modes and hands a drag's release to
 * handleTouchUp, which settles the state through setCheckedWithNotify, the path that notifies both
 * listeners.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class EzSwitch extends CompoundButton
{
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    /**
     * Set while listeners run, so a listener that changes the state again updates it without a
     * nested round of notifications.
     */
    private boolean broadcasting;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private OnCheckedChangeListener widgetCheckedChangeListener;

    /**
     * isChecked returns this field, so every read of the checked state in this class goes through
     * it rather than the superclass state.
     */
    private boolean mChecked;
    private Drawable thumbDrawable;
    /**
     * Supplies only padding and bounds; what the user sees is trackOnDrawable, trackOffDrawable
     * and a cover drawn over them.
     */
    private Drawable trackDrawable;
    private Drawable trackOnDrawable;
    private Drawable trackOffDrawable;
    private Drawable coverDrawable;
    private Drawable coverPressedDrawable;

    /**
     * Thumb width without its padding, set in onMeasure and zero until the first measure pass.
     */
    private int thumbWidth;
    private CharSequence textOn;
    private CharSequence textOff;
    private Layout onLayoutText;
    private Layout offLayoutText;
    private int textPadding;
    private ColorStateList textColors;
    private int switchWidth;
    private int switchHeight;
    /**
     * Switch rectangle in view coordinates, written by onLayout and read by onDraw and hitThumb.
     */
    private int switchLeft;
    private int switchTop;
    private int switchRight;
    private int switchBottom;
    private int touchSlop;
    private int drawAlpha;
    /**
     * Last x used as the drag reference; while dragging it advances only when the thumb actually
     * moves.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Thumb offset in pixels from the left edge of the track content, kept within 0 to
     * getMaxThumbOffset(); 0 is the off end.
     */
    private float thumbPosition;
    private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private int minFlingVelocity;

    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;

    /**
     * Goes from idle to down on a thumb hit, from down to dragging past the touch slop, and back
     * to idle on release.
     */
    private int mTouchMode;

    /**
     * Scratch rectangle for getPadding results; each call overwrites it, so values are read before
     * the next drawable's padding is fetched.
     */
    private final Rect mTempRect = new Rect();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int textExtraPadding;


    public EzSwitch(Context context)
    {
        this(context, null);
    }

    public EzSwitch(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public EzSwitch(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        DisplayMetrics displayMetrics;
        displayMetrics = getResources().getDisplayMetrics();
        textPaint.density = displayMetrics.density;

        Resources res = context.getResources();
        // onMeasure, onDraw and drawTrack use these drawables without null checks, so each one
        // must load.
        thumbDrawable = res.getDrawable(R.drawable.ez_switch_normal_handle);
        trackDrawable = res.getDrawable(R.drawable.ez_switch_close_bg);
        trackOnDrawable = res.getDrawable(R.drawable.ez_switch_open_bg);
        trackOffDrawable = res.getDrawable(R.drawable.ez_switch_close_bg);
        coverDrawable = res.getDrawable(R.drawable.ez_switch_cover);
        coverPressedDrawable = res.getDrawable(R.drawable.ez_switch_cover_pressed);

        textOn = "";
        textOff = "";
        textPadding = 0;

        drawAlpha = 135;
        textExtraPadding = 0;

        // Keeps the state the superclass constructor set from the checked attribute.
        setCheckedWithNotify(mChecked);

        // The slop widens the thumb's hit area and separates a tap from a drag; the fling
        // threshold is in pixels per second, matching computeCurrentVelocity(1000).
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        refreshDrawableState();
    }

    private Layout createTextLayout(CharSequence text)
    {
        // The width is the text's own width rounded up, so each label lays out on one line; an
        // empty label gives a zero-width layout.
        return new StaticLayout(text, textPaint, (int) Math.ceil(Layout.getDesiredWidth(text,
                textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
    }

    private void drawTrack(Canvas c, int thumbLeft, int thumbRight)
    {
        c.save();
        // The offset reduces to thumbLeft - switchLeft - 1, putting the off background's left edge
        // one pixel left of the thumb. Example: switchLeft 100 and thumbLeft 130 shift it by 29,
        // so it starts at 129.
        c.translate(thumbRight - (thumbRight - thumbLeft) - switchLeft - 1, 0);
        trackOffDrawable.draw(c);
        c.restore();

        c.save();
        // Puts the on background's right edge three pixels right of thumbRight; with switchWidth
        // 80, switchLeft 100 and thumbRight 170 the shift is -7 and it spans 93 to 173. The clip
        // set in onDraw hides what falls outside the track.
        c.translate(thumbRight - switchWidth - switchLeft + 3, 0);
        trackOnDrawable.draw(c);
        c.restore();

        // The cover is drawn unshifted over the whole switch, and the pressed look follows the
        // parent's pressed state, so the parent must be a View.
        if (((View)getParent()).isPressed())
        {
            coverPressedDrawable.draw(c);
        } else
        {
            coverDrawable.draw(c);
        }
    }

    private void cancelTouch(MotionEvent ev)
    {
        // CompoundButton gets a cancel copy, so the release that ends a drag clears its pressed
        // state without counting as a click that would toggle again.
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(event);
        event.recycle();
    }

    private boolean hitThumb(float x, float y)
    {
        thumbDrawable.getPadding(mTempRect);
        // The hit area spans the full switch height plus touchSlop above and below, and the thumb
        // width plus its padding plus touchSlop on each side.
        final int thumbTop = switchTop - touchSlop;
        final int thumbLeft = switchLeft + (int)(thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth + mTempRect.left + mTempRect.right +
                touchSlop * 2;
        final int thumbBottom = switchBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    private void handleTouchUp(MotionEvent ev)
    {
        mTouchMode = TOUCH_MODE_IDLE;

        // Only a real release on an enabled switch may change the state; a cancel or a disabled
        // switch keeps it.
        final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelTouch(ev);

        if (commitChange)
        {
            // A fling faster than the minimum beats position, and rightward means checked;
            // otherwise the side the thumb rests on decides.
            mVelocityTracker.computeCurrentVelocity(1000);
            float xvel = mVelocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xvel) > minFlingVelocity)
            {
                newState = xvel > 0;
            } else
            {
                newState = isThumbPastCenter();
            }
            setCheckedInternal(newState);
        } else
        {
            // The state is unchanged, so no listener runs.
            setCheckedInternal(isChecked());
        }
    }

    private boolean isThumbPastCenter()
    {
        // Integer halving: with a maximum offset of 41 the center is 20, so a thumb at 20.0 counts
        // as checked.
        return thumbPosition >= getMaxThumbOffset() / 2;
    }

    private int getMaxThumbOffset()
    {
        int trackWidth;
        if(trackDrawable == null)
        {
            trackWidth = 0;
        } else
        {
            trackDrawable.getPadding(mTempRect);
            // Travel is the switch width less the thumb and the track padding; width 80, thumb 30
            // and padding 2 and 2 give 46. Before onMeasure both widths are 0, so the result is
            // zero or negative.
            trackWidth = switchWidth - thumbWidth - mTempRect.left - mTempRect.right;
        }
        return trackWidth;
    }

    private void setCheckedInternal(boolean checked)
    {
        setCheckedWithNotify(checked);
    }

    @Override
    protected void drawableStateChanged()
    {
        // Only the thumb and track get the new state; the on, off and cover drawables keep theirs.
        super.drawableStateChanged();
        final int[] myDrawableState = getDrawableState();

        if (thumbDrawable != null)
        {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null)
        {
            trackDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    @Override
    public int getCompoundPaddingRight()
    {
        // Reserves the switch width on the right, so the button text laid out by the superclass
        // does not run under the switch that onLayout places there.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText()))
        {
            padding += textExtraPadding;
        }
        return padding;
    }

    @Override
    public boolean isChecked()
    {
        return mChecked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // One extra slot leaves room to merge state_checked when mChecked is set.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
        {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas c)
    {
        final int switchLeft = this.switchLeft;
        final int switchTop = this.switchTop;
        final int switchRight = this.switchRight;
        final int switchBottom = this.switchBottom;
        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        // Matched by the single restore at the end, which also undoes the clip and the text
        // translation.
        c.save();

        trackDrawable.getPadding(mTempRect);
        final int trackLeft = switchLeft + mTempRect.left;
        final int trackTop = switchTop + mTempRect.top;
        final int trackRight = switchRight - mTempRect.right;
        final int trackBottom = switchBottom - mTempRect.bottom;
        // Clips horizontally to the track content but keeps the full switch height, so the sliding
        // backgrounds are cut off at the track's inner edges.
        c.clipRect(trackLeft, switchTop, trackRight, switchBottom);

        thumbDrawable.getPadding(mTempRect);
        final int thumbPos = (int)(thumbPosition + 0.5f);
        // The thumb rectangle starts at the track content's left edge plus the rounded
        // thumbPosition, widened by the thumb's own padding on both sides.
        final int thumbLeft = trackLeft - mTempRect.left + thumbPos;
        final int thumbRight = trackLeft + thumbPos + thumbWidth + mTempRect.right;

        trackOnDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        trackOffDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        coverDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        coverPressedDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);

        drawTrack(c, thumbLeft, thumbRight);

        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        thumbDrawable.draw(c);

        if(textColors != null)
        {
            textPaint.setColor(textColors.getColorForState(getDrawableState(),
                    textColors.getDefaultColor()));
        }

        textPaint.drawableState = getDrawableState();

        // The label follows the thumb's side rather than mChecked, so it flips mid-drag as the
        // thumb crosses the center; it is centered on the thumb and on the track content.
        Layout switchText = isThumbPastCenter() ? onLayoutText : offLayoutText;
        c.translate(((thumbLeft + thumbRight)/2) - switchText.getWidth()/2 ,
                ((trackTop + trackBottom)/2) -  switchText.getHeight()/2);

        switchText.draw(c);
        c.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Every layout pass snaps the thumb to the end for the stored state, dropping any position
        // reached by dragging.
        thumbPosition = isChecked() ? getMaxThumbOffset() : 0f;

        // The switch hugs the right padding edge, using the width onMeasure chose.
        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - switchWidth;
        int switchTop = 0;
        int switchBottom = 0;

        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK)
        {
            // Any vertical gravity other than center or bottom, including none, aligns the switch
            // to the top padding.
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                // Example: padding 4 and 4, height 60 and switchHeight 30 give top 15 and bottom
                // 45.
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;
            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }

        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // Layouts are built once, on the first measure, from textOn and textOff.
        if(onLayoutText == null)
        {
            onLayoutText = createTextLayout(textOn);
        }

        if(offLayoutText == null)
        {
            offLayoutText = createTextLayout(textOff);
        }

        trackDrawable.getPadding(mTempRect);
        final int maxTextWidth = Math.max(onLayoutText.getWidth(), offLayoutText.getWidth());
        // Both labels must fit side by side with padding around each, plus the track padding, and
        // the width is never less than the track image. Example: labels 20 and 24 wide, padding 4
        // and track padding 2 and 2 give max(intrinsic, 68).
        width = Math.max(trackDrawable.getIntrinsicWidth(),
                maxTextWidth * 2 + textPadding * 4 + mTempRect.left + mTempRect.right);
        height = trackDrawable.getIntrinsicHeight();
        // The thumb must fit the wider label with its padding.
        thumbWidth = Math.max(maxTextWidth + textPadding * 2,
                thumbDrawable.getIntrinsicWidth());

        // The switch keeps its intrinsic size; the clamped values are not applied.
        switch (widthMode)
        {
            case MeasureSpec.AT_MOST:
                Math.min(widthSize, width);
                break;
            default:
                break;
        }

        switch (heightMode)
        {
            case MeasureSpec.AT_MOST:
                Math.min(heightSize, height);
                break;
            default:
                break;
        }

        switchWidth = width;
        switchHeight = height;

        // getCompoundPaddingRight already adds switchWidth, so the superclass width includes the
        // switch; only the height needs raising below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();
        if (measuredHeight < height)
        {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Every event feeds the tracker, so handleTouchUp can read the release velocity.
        mVelocityTracker.addMovement(ev);

        final int action = ev.getActionMasked();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                final float x = ev.getX();
                final float y = ev.getY();
                // A touch that misses the thumb stays idle and is handled as a plain button press.
                if (isEnabled() && hitThumb(x, y))
                {
                    mTouchMode = TOUCH_MODE_DOWN;
                    touchDownX = x;
                    touchDownY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                switch (mTouchMode)
                {
                    case TOUCH_MODE_IDLE:
                        return super.onTouchEvent(ev);
                    case TOUCH_MODE_DOWN:
                    {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        if (Math.abs(x - touchDownX) > touchSlop ||
                                Math.abs(y - touchDownY) > touchSlop)
                        {
                            mTouchMode = TOUCH_MODE_DRAGGING;
                            // Stops a scrolling parent from taking the gesture once a drag begins;
                            // resetting the reference point keeps the thumb from jumping by the
                            // slop distance.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchDownX = x;
                            touchDownY = y;
                            return true;
                        }
                        break;
                    }
                    case TOUCH_MODE_DRAGGING:
                    {
                        final float x = ev.getX();
                        // Moves by the change in x since the reference and clamps to the travel.
                        // After the thumb hits an end, the finger must come back to where that
                        // happened before it moves again: with max 40 reached at x 200, going to
                        // 230 and back to 220 leaves it at 40, and x 190 gives 30.
                        final float dx = x - touchDownX + thumbPosition;
                        final float newPos = Math.max(0, Math.min(dx, getMaxThumbOffset()));
                        if (newPos != thumbPosition)
                        {
                            thumbPosition = newPos;
                            touchDownX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // A drag's release is settled here and consumed; handleTouchUp has already sent
                // the superclass a cancel.
                if (mTouchMode == TOUCH_MODE_DRAGGING)
                {
                    handleTouchUp(ev);
                    return true;
                }
                mTouchMode = TOUCH_MODE_IDLE;
                // Without a drag the release goes to CompoundButton, whose click handling calls
                // toggle.
                mVelocityTracker.clear();
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setChecked(boolean checked)
    {
        // Updates the state and the thumb without listeners or a drawable-state refresh. The
        // superclass constructor reaches this method while trackDrawable is still null, so the
        // offset there is 0.
        if (mChecked != checked)
        {
            mChecked = checked;
        }
        thumbPosition = checked ? getMaxThumbOffset(): 0;
        invalidate();
    }

    public void setCheckedWithNotify(boolean checked)
    {
        if (mChecked != checked)
        {
            mChecked = checked;

            refreshDrawableState();
            // A nested call from a listener records the new state but sends no second round.
            if (broadcasting)
            {
                return;
            }
            broadcasting = true;
            if (onCheckedChangeListener != null)
            {
                onCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            if(widgetCheckedChangeListener != null)
            {
                widgetCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            broadcasting = false;
        }
        // Runs even when the state is unchanged, so the thumb snaps back after an aborted drag.
        // It follows the stored state, which a listener may have changed again.
        thumbPosition = mChecked ? getMaxThumbOffset(): 0;
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        // Kept here instead of being passed to the superclass, so only setCheckedWithNotify
        // reports to it.
        onCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener)
    {
        // A second listener, notified after the public one.
        widgetCheckedChangeListener = listener;
    }

    @Override
    public void toggle()
    {
        // Goes through the notifying path, so a click reports to both listeners.
        setCheckedWithNotify(!mChecked);
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Only the thumb and track are recognized as this view's own drawables.
        return super.verifyDrawable(who) || (who == thumbDrawable) || (who == trackDrawable);
    }
}
