/*
 * Copies the system auto-rotate setting into the track browser's autoRotateEnabled flag each time
 * the observed setting changes.
 */
package com.hi.tools.studio.imusic;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

class RotationSettingObserver extends ContentObserver {
	final TrackBrowserActivity activity;
    public RotationSettingObserver(TrackBrowserActivity trackBrowserActivity, Handler handler) {
        super(handler);
        this.activity = trackBrowserActivity;
    }
    public void onChange(boolean selfChange){
        super.onChange(selfChange);
        // A missing setting reads as 1, which counts as enabled. Any other value disables
        // auto-rotate.
        int autoRotate = Settings.System.getInt(activity.mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 1);
        Log.d("", "setting changed. Get orientation "+autoRotate);
        if(autoRotate == 1){
            activity.autoRotateEnabled = true;
        }else{
            activity.autoRotateEnabled = false;
        }
    }
}
