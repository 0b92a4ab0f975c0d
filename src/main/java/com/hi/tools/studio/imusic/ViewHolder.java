/*
 * Holds one list row's title, subtitle, art and container views, with character buffers for its
 * title.
 */
package com.hi.tools.studio.imusic;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    CharArrayBuffer charBuffer;
    char[] titleBuffer;
    TextView title; 
    TextView subtitle; 
    ImageView albumArt; 
    LinearLayout container;
}
