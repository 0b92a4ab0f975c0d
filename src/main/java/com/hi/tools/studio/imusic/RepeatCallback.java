/*
 * While held, repcnt counts up from 0, one step per repeat.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

/**
 * Told by a held RepeatingImageButton how long it has been held; repcnt is -1 on release.
 */
interface RepeatCallback {
    void onRepeat(View v, long howlong, int repcnt);
}
