/*
 * Holds the three views of one theme grid row, stored as its tag.
 */
package com.caldalin.thememanager;

import android.widget.ImageView;
import android.widget.TextView;

public class ThemeItemViewHolder {
    public ImageView previewImage, arrowImage;
    public TextView titleText;
}
