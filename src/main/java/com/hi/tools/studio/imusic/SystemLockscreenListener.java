/*
 * Saves the system lock screen switch under system_lockscreen, then starts LockScreenService on
 * every change, on or off. The value is committed first, so it is already stored when the service
 * starts.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.widget.CompoundButton;

import com.hi.tools.studio.imusic.lockscreen.LockScreenService;

class SystemLockscreenListener implements CompoundButton.OnCheckedChangeListener {
	
		final SettingsActivity activity;	
		
		SystemLockscreenListener(SettingsActivity a) {
			this.activity = a;
		}
		@Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
		    activity.prefs.edit().putBoolean("system_lockscreen", isChecked).commit();
            Intent intent = new Intent(activity, LockScreenService.class);
            activity.startService(intent); 
									
		}

    }
