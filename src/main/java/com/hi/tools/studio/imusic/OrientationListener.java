/*
 * Opens the cover-flow screen after a run of landscape orientation readings. Readings from 70 to
 * 110 or 250 to 290 degrees count up activity.landscapeCount; any other reading resets the count
 * and clears coverFlowLaunched, so a new launch needs the device to leave landscape first.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.OrientationEventListener;

import com.hi.tools.studio.imusic.coverflow.CoverFlow;

class OrientationListener extends OrientationEventListener {
    final TrackBrowserActivity activity;

    OrientationListener(TrackBrowserActivity owner, Context context) {
        super(context);
        activity = owner;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        synchronized (this) {
            if ((orientation >= 70 && orientation <= 110)
                    || (orientation >= 250 && orientation <= 290)) {
                activity.landscapeCount++;
                // The fourth landscape reading in a row triggers: for readings 90, 95, 100 and 260
                // the count goes 1, 2, 3, 4, and 4 > 3 passes.
                if (activity.landscapeCount > 3 && !activity.coverFlowLaunched && activity.autoRotateEnabled) {
                    activity.landscapeCount = 0;
                    // Set even when the preference below is off, so nothing further is checked
                    // until the device leaves landscape.
                    activity.coverFlowLaunched = true;
                    
                    SharedPreferences sp = activity.getSharedPreferences("music.sharedpreferences", Context.MODE_PRIVATE);
                    boolean switchcoverflow = sp.getBoolean("coverflow", false);
                    if (switchcoverflow) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClass(activity.mContext, CoverFlow.class);
                        intent.putExtra("starttag", "TrackBrowserActivity");
                        activity.startActivity(intent);
                    }
                }
            } else {
                // ORIENTATION_UNKNOWN (-1), reported when the device lies flat, also lands here
                // and resets the run.
                activity.landscapeCount = 0;
                activity.coverFlowLaunched = false;
            }
        }
    }
}
