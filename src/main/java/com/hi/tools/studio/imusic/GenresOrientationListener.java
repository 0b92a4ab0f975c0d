/*
 * Counts consecutive sideways orientation readings for GenresBrowserActivity. Once the device has
 * been held sideways long enough, it opens CoverFlow if the activity's coverFlowEnabled and
 * autoRotationEnabled flags allow it. All its state lives in the activity's fields. The activity
 * enables it in onResume and disables it in onPause.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;
import android.content.Intent;
import android.view.OrientationEventListener;

import com.hi.tools.studio.imusic.coverflow.CoverFlow;

class GenresOrientationListener extends OrientationEventListener {
    final GenresBrowserActivity activity;

    GenresOrientationListener(GenresBrowserActivity a, Context context) {
        super(context);
        activity = a;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Locked on this listener, so readings for the count are handled one at a time.
        synchronized (this) {
            // These are the two sideways bands, 70 to 110 and 250 to 290 degrees.
            if ( (orientation >= 70 && orientation <= 110) || (orientation >= 250 && orientation <= 290) ) {
                activity.orientationCount++;
                // The count must exceed 3, so four sideways readings in a row are needed.
                if (activity.orientationCount > 3 && !activity.coverFlowShown) {
                    // While either flag is off, the count keeps growing and nothing opens.
                    // coverFlowShown stays false, so once both flags are on, cover flow opens at
                    // the next sideways reading.
                    if (activity.coverFlowEnabled && activity.autoRotationEnabled) {
                        activity.orientationCount = 0;
                        // Blocks a second launch until a reading outside the sideways bands clears
                        // it.
                        activity.coverFlowShown = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClass(activity.mContext, CoverFlow.class);
                        activity.startActivity(intent);
                    }
                }
            } else {
                // Any other reading, including the unknown value -1, resets the count and allows
                // cover flow to trigger again.
                activity.orientationCount = 0;
                activity.coverFlowShown = false;
            }
        }
    }
}
