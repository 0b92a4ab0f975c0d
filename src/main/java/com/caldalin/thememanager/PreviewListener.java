/*
 * Receives each full-size preview bitmap; it is called on the preview loader's worker thread, not
 * the UI thread.
 */
package com.caldalin.thememanager;

import android.graphics.Bitmap;

public interface PreviewListener {

	public abstract void onPreviewLoaded(Bitmap bitmap);
}
