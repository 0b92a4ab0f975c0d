/*
 * Runs on the theme_scan worker thread. It first reports the two built-in default themes, then
 * every installed package that isThemePackage accepts. Each theme is built with
 * ThemeUtils.createTheme and passed to the listener. A package whose context cannot be created is
 * printed and skipped, and the thread's looper is quit at the end.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;

class ThemeScanner implements Runnable {

	ThemeFoundListener listener;
	Context mContext;

	/**
	 * s is neither stored nor read.
	 */
	public ThemeScanner(Context context, String s,
			ThemeFoundListener themefoundlistener) {
		super();
		mContext = context;
		listener = themefoundlistener;
	}

	/**
	 * The default URLs are built from ThemeUtils.mSharedUserId, which getCurrentThemeName sets; it
	 * must be set before the scan, or the text null is appended instead.
	 */
	private void loadDefaultThemes() {
		// 默认主题包.一
		Theme theme = ThemeUtils.createTheme(mContext,
				(new StringBuilder()).append(ThemeUtils.mSharedUserId)
						.append(".theme.default.1").toString());
		if (theme != null) {
			listener.onThemeFound(theme);
		}
		// 默认主题包.二
		theme = ThemeUtils.createTheme(mContext,
				(new StringBuilder()).append(ThemeUtils.mSharedUserId)
						.append(".theme.default.2").toString());
		if (theme != null) {
			listener.onThemeFound(theme);
		}
	}

	public void run() {
		loadDefaultThemes();
		List list = mContext.getPackageManager().getInstalledPackages(0);
		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			PackageInfo packageinfo = (PackageInfo) iterator.next();
			if (ThemeUtils.isThemePackage(mContext, packageinfo.packageName)) {
				try {
					// The theme gets the package's own context, so its later lookups resolve
					// against that package.
					Theme theme = ThemeUtils.createTheme(
							mContext.createPackageContext(
									packageinfo.packageName, 0),
							packageinfo.packageName);
					if (theme != null)
						listener.onThemeFound(theme);
				} catch (PackageManager.NameNotFoundException namenotfoundexception) {
					namenotfoundexception.printStackTrace();
				}

			}
		}
		// Done: ends the thread scanThemes started for this run.
		Looper.myLooper().quit();
	}
}
