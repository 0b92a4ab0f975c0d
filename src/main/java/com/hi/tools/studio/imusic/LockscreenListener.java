/*
 * Saves the lock screen switch and starts or stops LockScreenService to match. The system lock
 * screen switch depends on it. Turning the lock screen on restores that switch's saved state
 * (default true), makes it clickable and shows its label in the normal color. Turning it off greys
 * the label and makes that switch unclickable without changing its saved value.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.widget.CompoundButton;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.lockscreen.LockScreenService;

class LockscreenListener implements CompoundButton.OnCheckedChangeListener {
	
		final SettingsActivity activity;	
		
		LockscreenListener(SettingsActivity a) {
			this.activity = a;
		}
		@Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
		    activity.prefs.edit().putBoolean("lockscreen", isChecked).commit();
            Intent startIntent = new Intent(activity, LockScreenService.class);
		    if(isChecked){
		        activity.systemLockscreenLabel.setTextColor(activity.getResources().getColor(
                        R.color.list_item_color));
		        activity.systemLockscreenSwitch.setChecked(activity.prefs.getBoolean("system_lockscreen", true));
		        activity.systemLockscreenSwitch.setClickable(true);
		        activity.startService(startIntent);
		    }else{
		        activity.systemLockscreenLabel.setTextColor(activity.getResources().getColor(
                R.color.darkgrey));		        
		        activity.systemLockscreenSwitch.setClickable(false);
		        activity.stopService(startIntent);
		        
		    }
									
		}

    }
