/*
 * A plain holder that ArtistAdapter.newView stores in each row view's tag, so bindView reaches the
 * child views without looking them up again.
 */
package com.hi.tools.studio.imusic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Per-row view references and a char buffer held for ArtistAdapter rows.
 */
class ArtistRowHolder {
	final ArtistAdapter adapter;
    TextView title;
    TextView subtitle;
    RelativeLayout container;
    ImageView arrow;
    ImageView icon;
    char[] charBuffer;
    
    ArtistRowHolder(ArtistAdapter a){
    	adapter = a;
    }
}
