/*
 * Watches the accelerometer-rotation system setting and mirrors it into the activity's
 * autoRotationEnabled flag on each change. A missing setting reads as 1, so auto rotation counts
 * as on. Any value other than 1 turns the flag off.
 */
package com.hi.tools.studio.imusic;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

class RotationObserver extends ContentObserver {

    final GenresBrowserActivity activity;

    public RotationObserver(GenresBrowserActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int autoRotate = Settings.System.getInt(activity.mContext
                .getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Log.d("", (new StringBuilder()).append("setting changed. Get orientation ")
                .append(autoRotate).toString());
        if (autoRotate == 1) {
            activity.autoRotationEnabled = true;
            return;
        } else {
            activity.autoRotationEnabled = false;
            return;
        }
    }
}
