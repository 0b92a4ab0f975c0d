package com.hi.tools.studio.imusic;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Holds the views and char buffers of one TrackListAdapter2 row.
 */
class TrackItemHolder {
	final TrackListAdapter2 owner;
	TextView line1;
	TextView line2;
	TextView label;
	char nameChars[];
	ImageView icon;
	RadioButton radioButton;
	CharArrayBuffer charBuffer;

	TrackItemHolder(TrackListAdapter2 tracklistadapter2) {
		owner = tracklistadapter2;
	}
}
