/*
 * Drawable that paints one bitmap at its natural pixel size, reports itself opaque and keeps no
 * alpha or color filter state.
 */
package com.hi.tools.studio.imusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class UnscaledBitmapDrawable extends Drawable
{

    public UnscaledBitmapDrawable(Bitmap bitmap)
    {
        // Kept as given; draw hands it straight to the canvas on every call.
        mBitmap = bitmap;
    }

    /**
     * Draws the bitmap unscaled at the canvas origin, ignoring the drawable's bounds.
     */
    public void draw(Canvas canvas)
    {
        canvas.drawBitmap(mBitmap, 0.0F, 0.0F, null);
    }

    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    public int getOpacity()
    {
        // Alpha and color filter calls are ignored.
        return PixelFormat.OPAQUE;
    }

    public void setAlpha(int i)
    {
    }

    public void setColorFilter(ColorFilter colorfilter)
    {
    }

    /**
     * Set once in the constructor and never replaced.
     */
    private Bitmap mBitmap;
}
