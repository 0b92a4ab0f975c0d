/*
 * Plain holder for the text views, image views and container of one list row; it has no behaviour.
 */
package com.hi.tools.studio.imusic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ListItemHolder {
    TextView titleText;
    TextView subtitleText;
    TextView durationText;
    ImageView icon;
    ImageView albumArt;
    RelativeLayout container;
}
