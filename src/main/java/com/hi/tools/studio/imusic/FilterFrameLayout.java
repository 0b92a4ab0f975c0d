/*
 * Changes FrameLayout only in dispatchDraw: it installs one shared draw filter on the canvas, then
 * lets FrameLayout draw the children as usual.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws its children with anti-aliasing, bitmap filtering and dithering enabled.
 */
public class FilterFrameLayout extends FrameLayout {
    /**
     * The clear mask is 0, so no flags are removed; the three listed flags are added to each Paint
     * drawn through the filter.
     */
    private DrawFilter drawFilter =
        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public FilterFrameLayout(Context context) {
        super(context);
    }

    public FilterFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Set before the super call, so every child's drawing passes through the filter.
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);
    }
}
