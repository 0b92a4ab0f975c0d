package com.hi.tools.studio.imusic;

import android.view.View;

/**
 * Switches the equalizer off, stores "Close" as the chosen preset and refreshes the preset list.
 */
class EqualizerOffClickListener implements View.OnClickListener {
	final EqualizerActivity activity ;
	
	EqualizerOffClickListener(EqualizerActivity currentActivity) {
		activity = currentActivity;
	}

	public void onClick(View v) {
		// The effect is disabled and released, then nulled, so other code sees that no equalizer
		// exists.
		if (activity.equalizer != null) {
			activity.equalizer.setEnabled(false);
			activity.equalizer.release();
			activity.equalizer = null;
		}
		activity.prefsEditor.putString("presentEQ", "Close");
		// The change is committed before the list redraws, so the adapter reads the new preset.
		activity.prefsEditor.commit();
		activity.presetAdapter.notifyDataSetChanged();
		activity.mIcon.setVisibility(View.VISIBLE);
	}
}
