package com.hi.tools.studio.imusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.OrientationEventListener;

import com.hi.tools.studio.imusic.coverflow.CoverFlow;

class CoverFlowOrientationListener extends OrientationEventListener {
	final ArtistAlbumBrowserActivityNew activity;

	CoverFlowOrientationListener(ArtistAlbumBrowserActivityNew a, Context context) {
		super(context);
		activity = a;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		synchronized (this) {
			// open the cover flow once the device has stayed in landscape for several readings
			if (orientation >= 70 && orientation <= 110
					|| orientation >= 250 && orientation <= 290) {
				activity.landscapeCount++;
				// Fires on the fourth landscape reading in a row. coverFlowShown blocks repeat
				// launches until the device leaves landscape.
				if (activity.landscapeCount > 3) {
					if (!activity.coverFlowShown && activity.autoRotateEnabled) {
						activity.landscapeCount = 0;
						activity.coverFlowShown = true;
						// The cover flow opens only if the "coverflow" preference is set; it
						// defaults to off.
						SharedPreferences settings = activity.getSharedPreferences("music.sharedpreferences", Context.MODE_PRIVATE);
						boolean useCoverFlow = settings.getBoolean("coverflow", false);
						if(useCoverFlow){
							Intent intent = new Intent(Intent.ACTION_VIEW);  
							intent.setClass(activity.mContext, CoverFlow.class);  
							activity.startActivity(intent);  
						}

					}
				}
			} else {
				activity.landscapeCount = 0;
				activity.coverFlowShown = false;
			}
		}
	}

}
