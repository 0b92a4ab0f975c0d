/*
 * Caches the name and check icon views of one equalizer preset row.
 */
package com.hi.tools.studio.imusic;

import android.widget.ImageView;
import android.widget.TextView;

class EqItemHolder {
	final EqualizerActivity equalizer;
    TextView nameView;
    ImageView icon;
    
    EqItemHolder(EqualizerActivity e){
    	equalizer = e;
    }
}
