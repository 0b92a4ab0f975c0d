/*
 * Holds one row's label and icon views along with a WeekSelector reference.
 */
package com.hi.tools.studio.imusic;

import android.widget.ImageView;
import android.widget.TextView;

class WeekViewHolder {
	
	final WeekSelector selector;

    WeekViewHolder(WeekSelector week) {
        selector = week;
    }
  TextView label;
  ImageView icon;
}
