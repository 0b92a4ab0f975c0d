// Stand-in for MusicFX's com.android.musicfx.seekbar.SeekBarView (not a served package): a plain
// SeekBar, since the app only needs the type (sendAccessibilityEvent is inherited).
package com.android.musicfx.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarView extends SeekBar {

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
