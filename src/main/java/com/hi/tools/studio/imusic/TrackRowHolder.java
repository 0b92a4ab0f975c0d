/*
 * Holds references to one track row's text and image views, its layout, and the character buffers
 * its text is copied into.
 */
package com.hi.tools.studio.imusic;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TrackRowHolder {
TextView line1;
ImageView selectIndicator;
ImageView playIndicator;
TextView line2;
TextView titleText;
RelativeLayout rowLayout;

 CharArrayBuffer charArrayBuffer;
char[] charBuffer;
}
