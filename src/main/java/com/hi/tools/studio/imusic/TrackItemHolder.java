package com.hi.tools.studio.imusic;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Holds the views and char buffers of one TrackListAdapter row.
 */
class TrackItemHolder {
	final TrackListAdapter owner;
	TextView line1;
	TextView line2;
	TextView label;
	char nameChars[];
	ImageView icon;
	RadioButton radioButton;
	CharArrayBuffer charBuffer;

	TrackItemHolder(TrackListAdapter adapter) {
		owner = adapter;
	}
}
