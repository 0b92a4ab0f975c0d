/*
 * A Gallery subclass with the two constructors that creation from code and from an XML layout
 * need.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery of theme previews, used in the theme_info layout and as the full-screen preview.
 */
public class ThemeGallery extends Gallery {

	public ThemeGallery(Context context) {
		super(context);
	}

	public ThemeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
