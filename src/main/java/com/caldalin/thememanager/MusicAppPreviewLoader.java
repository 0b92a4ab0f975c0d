/*
 * Runs on the worker thread that MusicAppTheme.loadPreview starts. It tries
 * musicapp_preview_icons_0 through 7 and skips any that are missing. Each one it finds is scaled
 * to 360x640 and passed to the theme's listener in index order.
 */
package com.caldalin.thememanager;

import android.graphics.Bitmap;
import android.os.Looper;

class MusicAppPreviewLoader implements Runnable {

	final MusicAppTheme theme;

	MusicAppPreviewLoader(MusicAppTheme musicapptheme) {
		super();
		theme = musicapptheme;
	}

	public void run() {
		for (int i = 0; i < 8; i++) {
			String name = (new StringBuilder())
					.append("musicapp_preview_icons_").append(i).toString();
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
