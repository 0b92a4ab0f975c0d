/*
 * Holds references to a list row's icon, its two text lines and its layout.
 */
package com.hi.tools.studio.imusic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SimpleRowHolder {
	ImageView icon;
	TextView line1;
	TextView line2;
	RelativeLayout rowLayout;
}
