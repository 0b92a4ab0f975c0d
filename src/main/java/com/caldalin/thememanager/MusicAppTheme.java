/*
 * Represents a theme shipped as a separate installed package, named by mUrl. loadInfo runs from
 * the Theme constructor: it switches mContext to that package and reads the package's app_label
 * string as the title, plus its first preview. loadPreview then sends up to eight full-size
 * previews to a listener from a worker thread through MusicAppPreviewLoader. Drawable names pass
 * through resolveName before lookup.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

public class MusicAppTheme extends Theme {

	/**
	 * Resources of the theme package, set in loadInfo once the package context exists.
	 */
	private Resources resources;

	public MusicAppTheme(Context context, String url) {
		super(context, url);
	}

	private String lookupAlias(String s) {
		return (String) aliasMap.get(s);
	}

	/**
	 * folder is ignored. The name passes through the alias table, then the package named by mUrl is
	 * searched. Returns null if the drawable is missing.
	 */
	public Bitmap loadBitmap(String folder, String name) {
		Bitmap base = null;
		name = resolveName(name, 1);

		// mUrl is used as the package to search, since the theme is its own package.
		int resid = resources.getIdentifier(name, "drawable", mUrl);

		if (resid != 0) {
			base = ((BitmapDrawable) resources.getDrawable(resid)).getBitmap();
		}
		return base;
	}

	private static HashMap aliasMap = new HashMap();

	/**
	 * Only refType 1 consults the alias table; any other refType, or a name with no entry, returns
	 * the name unchanged, and a null name returns null.
	 */
	public String resolveName(String name, int refType) {
		String lookup = null;
		if (null == name)
			return name;
		switch (refType) {
		case 1:
			lookup = lookupAlias(name);
			break;

		}
		if (null != lookup)
			name = lookup;
		return name;
	}

	@Override
	public void loadPreview(PreviewListener listener) {
		// Set before posting so MusicAppPreviewLoader can reach it; callbacks then run on the
		// theme_parse thread.
		this.listener = listener;
		HandlerThread thread = new HandlerThread("theme_parse");
		thread.start();
		Handler workHandler = new Handler(thread.getLooper());
		workHandler.post(new MusicAppPreviewLoader(this));
	}

	@Override
	public void loadInfo() {
		try {
			// From here on mContext is the theme package's context, not the caller's.
			mContext = mContext.createPackageContext(mUrl, 0);
			resources = mContext.getResources();
			title = resources.getString(resources.getIdentifier("app_label",
					"string", mUrl));
			preview = scalePreview(loadBitmap("drawable",
					"musicapp_preview_icons_0"));
			if (preview != null)
				previews.add(preview);
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			// Any failure is printed and skips the remaining steps, so resources, title or preview
			// may stay unset.
			nameNotFoundException.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap scalePreview(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, 250, 450, false);
	}

	public Bitmap scaleToFullSize(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, 360, 640, false);
	}

}
