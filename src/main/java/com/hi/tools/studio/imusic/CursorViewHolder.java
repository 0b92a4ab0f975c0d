/*
 * Holds the views of one track row, a character buffer and the owning adapter, for the adapter to
 * keep with each row.
 */
package com.hi.tools.studio.imusic;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CursorViewHolder {

    final OneAlbumBrowserAdapter owner;

    CursorViewHolder(OneAlbumBrowserAdapter adapter) {
        owner = adapter;
    }
    
    CharArrayBuffer charBuffer;
    RelativeLayout layout;
    TextView title;
    TextView duration;
    TextView time;
    ImageView albumArt;
}
