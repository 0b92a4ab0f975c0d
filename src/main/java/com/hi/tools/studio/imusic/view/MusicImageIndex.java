/*
 * ImageView for a fast-scroll letter index that maps a touch's y position to one of 28 labels. Its
 * measurements come from the intrinsic size of a fixed drawable, read in onFinishInflate, so
 * getLetterAt and setHasHeader depend on inflation having run. It also keeps its pressed state
 * from following an already pressed parent.
 */
package com.hi.tools.studio.imusic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class MusicImageIndex extends ImageView {
    public static final String[] LETTERS = {"$", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int drawableWidth;
    private int indexHeight;
    private float indexWidth;
    private float letterHeight;
    private Context mContext;
    private boolean hasHeader;

    private String alphabet;
    private char[] textChars;


    public MusicImageIndex(Context context) {
        super(context);
        this.mContext = context;
        alphabet = context.getString(R.string.fast_scroll_alphabet);
    }

    public MusicImageIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        alphabet = context.getString(R.string.fast_scroll_alphabet);
        mContext = context;
    }

    public MusicImageIndex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        alphabet = context.getString(R.string.fast_scroll_alphabet);
        mContext = context;

    }

    /**
     * Splits the index height into 28 equal rows, one per LETTERS entry, after a top offset of 16
     * px with a header or 12 without. E.g. indexHeight 560 gives 20 px rows; with a header, y 56
     * gives (56-16)/20 = 2, which is "B". Rows outside 0..27 return "".
     */
    public String getLetterAt(float x, float y) {
        int letterIndex;
        indexWidth = drawableWidth;
        letterHeight = indexHeight / 28.0F;
        if (hasHeader) {
            letterIndex = (int) ((y - 16.0F) / letterHeight);
        } else {
            letterIndex = (int) ((y - 12.0F) / letterHeight);
        }
        if (letterIndex < 0 || letterIndex >= MusicImageIndex.LETTERS.length) {
            return "";
        }
        return MusicImageIndex.LETTERS[letterIndex];
    }

    @Override
    public Drawable getDrawable() {
        return mContext.getResources().getDrawable(R.drawable.default_theme2_contents_rightimage);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        // Each call with false takes another 12 off, and onFinishInflate overwrites indexHeight,
        // so this must be called once, after inflation.
        if (!hasHeader) {
            indexHeight -= 12;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawableWidth = getDrawable().getIntrinsicWidth();
        // Usable height is 8 px less than the drawable's.
        indexHeight = getDrawable().getIntrinsicHeight() - 8;
        this.textChars = alphabet.toCharArray();

    }

    @Override
    public void setPressed(boolean pressed) {
        // Releasing always passes through; a press is ignored while the parent is pressed.
        if (!pressed || !((View) getParent()).isPressed()) {
            super.setPressed(pressed);
        }
    }
}
