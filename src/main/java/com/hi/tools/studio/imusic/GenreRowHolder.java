/*
 * Plain holder with no behaviour: the subtitle view, layout and title char buffer kept for one
 * row.
 */
package com.hi.tools.studio.imusic;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views and title buffer kept for one list row.
 */
class GenreRowHolder {
    char[] titleBuffer;
    TextView subtitle;
    RelativeLayout layout;
}
