/*
 * Groups the views and text buffers of one track list row, together with the TrackListAdapter that
 * owns it.
 */
package com.hi.tools.studio.imusic;

import android.database.CharArrayBuffer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

 class RowHolder {
	final TrackListAdapter owner;
    TextView name;
    TextView artist;
    TextView sectionHeader;
    ImageView indicator;
    ImageView playIndicator;
    ImageView divider;
    LinearLayout row;
    CharArrayBuffer nameBuffer;
    char[] charBuffer;
    Button actionButton;
    RowHolder(TrackListAdapter a){
    	owner = a;
    }
}
