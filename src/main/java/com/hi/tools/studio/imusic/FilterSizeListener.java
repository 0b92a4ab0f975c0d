/*
 * Saves the filter size switch's state under filter_size_switch, using commit so the value is
 * written synchronously before the callback returns.
 */
package com.hi.tools.studio.imusic;

import android.widget.CompoundButton;

class FilterSizeListener implements CompoundButton.OnCheckedChangeListener {
	
		final SettingsActivity activity;	
		
		FilterSizeListener(SettingsActivity a) {
			this.activity = a;
		}
		@Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
		    activity.prefs.edit().putBoolean("filter_size_switch", isChecked).commit();
									
		}

    }
