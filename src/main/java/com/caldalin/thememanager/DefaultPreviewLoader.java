/*
 * Runs on the worker thread that DefaultTheme.loadPreview starts. It tries the drawables
 * preview_icons_0 through preview_icons_7 and skips any that are missing. Each one it finds is
 * scaled to 360x640 and passed to the theme's listener in index order.
 */
package com.caldalin.thememanager;

import android.graphics.Bitmap;
import android.os.Looper;

class DefaultPreviewLoader implements Runnable {

	final DefaultTheme theme;

	DefaultPreviewLoader(DefaultTheme defaulttheme) {
		super();
		theme = defaulttheme;
	}

	public void run() {
		for (int i = 0; i < 8; i++) {
			String name = (new StringBuilder()).append("preview_icons_")
					.append(i).toString();
			Bitmap bitmap = theme.loadBitmap("drawable", name);
			if (bitmap != null) {
				bitmap = theme.scaleToFullSize(bitmap);
				theme.listener.onPreviewLoaded(bitmap);
			}
		}
		// Done: ends the thread loadPreview started for this run.
		Looper.myLooper().quit();
	}
}
