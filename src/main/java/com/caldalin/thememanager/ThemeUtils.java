/*
 * Works out which theme is current and applies its resources to views. getCurrentThemeName reads
 * the chosen name from preferences and sets up the shared defaults. resolveResources turns that
 * name into a Resources object plus the static themeType and themePackage, cached until the name
 * changes. Each apply method prefixes the requested name by themeType, looks it up in themePackage
 * and sets it on the view for the given style id. All state here is static and shared by every
 * caller.
 */
package com.caldalin.thememanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeUtils {

	/**
	 * defaultTheme, mSharedUserId and displayMetrics are set together on the first
	 * getCurrentThemeName call and are null before it.
	 */
	public static String defaultTheme;
	public static String mSharedUserId;
	public static DisplayMetrics displayMetrics;

	/**
	 * themePackage, cachedResources and currentTheme describe the last theme resolveResources
	 * handled and are replaced together when the name changes.
	 */
	private static String themePackage;
	private static Resources cachedResources;
	private static String currentTheme;

	/**
	 * 0 for a separate theme package, 1 or 2 for a built-in default; prefixName reads it in every
	 * apply method.
	 */
	public static int themeType = 0;

	/**
	 * Returns cachedResources when the current name matches the cached one; otherwise it
	 * recomputes themeType and themePackage. Built-in defaults use the app's own package; any
	 * other name is taken as a package to load. If that package cannot be found, the app's own
	 * resources are cached while themePackage keeps the theme name.
	 */
	private static Resources resolveResources(Context context) {
		String currentTheme = getCurrentThemeName(context);
		Resources r = null;

		if (currentTheme.equals(ThemeUtils.currentTheme)
				&& null != ThemeUtils.cachedResources) {
			r = ThemeUtils.cachedResources;
		} else {
			ThemeUtils.currentTheme = currentTheme;
			// 选中默认主题
			if (ThemeUtils.currentTheme.endsWith(".theme.default.1")) {
				themeType = 1;
				themePackage = context.getPackageName();
			} else if (ThemeUtils.currentTheme
					.endsWith(".theme.default.2")) {
				themeType = 2;
				themePackage = context.getPackageName();
			} else {
				themeType = 0;
				themePackage = currentTheme;
			}

			try {
				ThemeUtils.cachedResources = context.createPackageContext(
						themePackage, 0)
						.getResources();
			} catch (PackageManager.NameNotFoundException e) {
				ThemeUtils.cachedResources = context.getResources();
			}
			r = ThemeUtils.cachedResources;
		}
		return r;
	}

	/**
	 * Derives the default names on first use. For example, "com.caldalin.free.x" gives
	 * mSharedUserId "com.caldalin.x" and default "com.caldalin.x.theme.default.2".
	 */
	public static String getCurrentThemeName(Context context) {
		// A null or empty defaultTheme triggers the setup; a package name without the free segment
		// is kept as is, so com.foo gives the default com.foo.theme.default.2.
		if (defaultTheme == null || "".equals(defaultTheme)) {
			String packageName = context.getPackageName();
			mSharedUserId = packageName.startsWith("com.caldalin.free.") ? packageName
					.replace(".free.", ".") : packageName;
			defaultTheme = mSharedUserId + ".theme.default.2";
			displayMetrics = context.getResources().getDisplayMetrics();

		}
		// Preferences file named after the package; the key theme holds the chosen name, and
		// defaultTheme is used when the key is absent.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_MULTI_PROCESS);
		String currentTheme = sharedPreferences.getString("theme",
				ThemeUtils.defaultTheme);

		PackageInfo info = null;
		// Any failure, including no package by that name, leaves info null.
		try {
			info = context.getPackageManager().getPackageInfo(currentTheme, 0);
		} catch (Exception e) {
		}

		// bad theme!
		if (null == info && !ThemeUtils.isDefaultThemeName(currentTheme)) {
			// Built-in default names have no package of their own, so they are exempt; any other
			// name with no installed package falls back to defaultTheme for this call.
			currentTheme = ThemeUtils.defaultTheme;
		}

		// Only a missing key is written, storing the resolved name; an existing value that fails
		// the check stays in preferences and falls back again on each call.
		if (!sharedPreferences.contains("theme")) {
			// 保存新数据
			sharedPreferences.edit().putString("theme", currentTheme).commit();
		}
		return currentTheme;
	}

	public static void scanThemes(Context context,
			ThemeFoundListener themefoundlistener) {
		// The null s is ignored by ThemeScanner.
		scanThemes(context, null, themefoundlistener);
	}

	/**
	 * Each call starts a new HandlerThread, which the scanner quits when done. The scanner runs
	 * there, and listener callbacks arrive on it.
	 */
	public static void scanThemes(Context context, String s,
			ThemeFoundListener listener) {
		HandlerThread thread = new HandlerThread("theme_scan");
		thread.start();
		Handler workHandler = new Handler(thread.getLooper());
		workHandler.post(new ThemeScanner(context, s, listener));
	}

	/**
	 * Style 1000 sets a background color and 1002 a background drawable; other ids, or a name with
	 * no resource, change nothing, and the result is true regardless. For themeType 0, the name
	 * title_bar becomes musicapp_title_bar, looked up in the theme package.
	 */
	public static boolean applyViewStyle(Context context, View view,
			String name, int styleId) {

		// Must come before prefixName, because it sets the themeType that prefixName reads.
		Resources resources = resolveResources(context);
		Drawable d = null;

		name = prefixName(themeType, name);

		switch (styleId) {
		case 1000:
			int resid = resources.getIdentifier(name, "color", themePackage);
			if (resid != 0)
				view.setBackgroundColor(resources.getColor(resid));
			break;
		case 1002:
			resid = resources.getIdentifier(name, "drawable", themePackage);

			if (resid != 0) {
				d = resources.getDrawable(resid);
				view.setBackgroundDrawable(d);
			}
			break;
		}
		return true;
	}

	/**
	 * Style ids: 1002 background, 1003 height from a dimen, 1100 text size, 1101 text color list,
	 * 1104 and 1105 a left or right drawable, 1108 text. Unknown ids or missing resources leave
	 * the button unchanged, and the result is true regardless.
	 */
	public static boolean applyButtonStyle(Context context, Button button,
			String name, int styleId) {
		Resources resources = resolveResources(context);
		Drawable d = null;
		String txt = null;
		int resid = 0;
		name = prefixName(themeType, name);

		switch (styleId) {
		case 1002:
			resid = resources.getIdentifier(name, "drawable", themePackage);

			if (resid != 0) {
				d = resources.getDrawable(resid);
				button.setBackgroundDrawable(d);
			}
			break;
		case 1003:
			resid = resources.getIdentifier(name, "dimen", themePackage);

			if (resid != 0) {
				button.setHeight((int) resources.getDimension(resid));
			}
			break;
		case 1100:
			resid = resources.getIdentifier(name, "dimen", themePackage);
			if (resid != 0) {
				if (displayMetrics != null) {
					// Converts pixels back to sp, rounded: a 32px dimen at scaledDensity 2.0 gives
					// 32/2 + 0.5 = 16.5, truncated to 16, which setTextSize takes as sp.
					int size = (int) ((resources.getDimension(resid) / displayMetrics.scaledDensity) + 0.5f);
					button.setTextSize(size);
				}
			}
			break;
		case 1101:
			resid = resources.getIdentifier(name, "color", themePackage);
			if (resid != 0)
				button.setTextColor(resources.getColorStateList(resid));
			break;
		case 1104:
			resid = resources.getIdentifier(name, "drawable", themePackage);
			if (resid != 0) {
				d = resources.getDrawable(resid);
				// Compound drawables need explicit bounds; these are fixed at 40x50 pixels
				// whatever the drawable's own size.
				d.setBounds(0, 0, 40, 50);
				button.setCompoundDrawables(d, null, null, null);

			}
			break;
		case 1105:
			resid = resources.getIdentifier(name, "drawable", themePackage);
			if (resid != 0) {
				d = resources.getDrawable(resid);
				d.setBounds(0, 0, 40, 50);
				button.setCompoundDrawables(null, null, d, null);

			}
			break;

		case 1108:
			resid = resources.getIdentifier(name, "string", themePackage);
			if (resid != 0) {
				txt = resources.getString(resid);
				button.setText(txt);
			}
			break;
		}
		return true;
	}

	/**
	 * Only style 1200 has an effect: it sets the image drawable.
	 */
	public static boolean applyImageStyle(Context context,
			ImageView imageView, String name, int styleId) {
		Resources resources = resolveResources(context);
		Drawable d = null;
		int resid = 0;
		name = prefixName(themeType, name);

		switch (styleId) {
		case 1200:
			resid = resources.getIdentifier(name, "drawable", themePackage);

			if (resid != 0) {
				d = resources.getDrawable(resid);
				imageView.setImageDrawable(d);
			}
			break;
		}

		return true;
	}

	/**
	 * 1300 sets a divider drawable; 1301 turns off header dividers without any lookup, so the name
	 * plays no part there.
	 */
	public static boolean applyListStyle(Context context, ListView listView,
			String name, int styleId) {
		Resources resources = resolveResources(context);
		int resid = 0;
		name = prefixName(themeType, name);

		switch (styleId) {
		case 1300:
			resid = resources.getIdentifier(name, "drawable", themePackage);
			if (0 != resid) {
				listView.setDivider(resources.getDrawable(resid));
			}
			break;
		case 1301:
			listView.setHeaderDividersEnabled(false);
			break;
		}

		return true;
	}

	/**
	 * 1002 background, 1100 text size computed as in applyButtonStyle, 1101 text color list, 1102
	 * highlight color, 1106 hint color, 1107 a top drawable fixed at 55x55.
	 */
	public static boolean applyTextStyle(Context context, TextView textView,
			String name, int styleId) {
		Resources resources = resolveResources(context);
		Drawable d = null;
		int resid = 0;
		name = prefixName(themeType, name);

		switch (styleId) {
		case 1002:
			resid = resources.getIdentifier(name, "drawable", themePackage);

			if (resid != 0) {
				d = resources.getDrawable(resid);
				textView.setBackgroundDrawable(d);
			}
			break;
		case 1100:
			resid = resources.getIdentifier(name, "dimen", themePackage);
			if (resid != 0) {
				if (displayMetrics != null) {
					int size = (int) ((resources.getDimension(resid) / displayMetrics.scaledDensity) + 0.5f);
					textView.setTextSize(size);
				}
			}
			break;
		case 1101:
			resid = resources.getIdentifier(name, "color", themePackage);
			if (resid != 0) {
				textView.setTextColor(resources.getColorStateList(resid));
			}
			break;
		case 1102:
			resid = resources.getIdentifier(name, "color", themePackage);
			if (resid != 0) {
				textView.setHighlightColor(resources.getColor(resid));
			}
			break;
		case 1106:
			resid = resources.getIdentifier(name, "color", themePackage);
			if (resid != 0) {
				textView.setHintTextColor(resources.getColor(resid));
			}
			break;
		case 1107:
			resid = resources.getIdentifier(name, "drawable", themePackage);
			if (resid != 0) {
				d = resources.getDrawable(resid);
				d.setBounds(0, 0, 55, 55);
				textView.setCompoundDrawables(null, d, null, null);
			}
			break;
		}
		return true;
	}

	/**
	 * 0 adds musicapp_, 1 adds default_theme1_ and 2 adds default_theme2_; any other id returns
	 * the name unchanged. For example, (2, dock_bg) gives default_theme2_dock_bg.
	 */
	public static String prefixName(int typeId, String name) {
		switch (typeId) {
		case 1:
			name = "default_theme1_" + name;
			break;
		case 2:
			name = "default_theme2_" + name;
			break;
		case 0:
			name = "musicapp_" + name;
			break;
		}
		return name;
	}

	/**
	 * Builds a regex of mSharedUserId followed by .theme. and one word character. Its dots match
	 * any character and find() accepts a match anywhere in the name, so com.caldalin.x.theme.blue
	 * passes when mSharedUserId is com.caldalin.x. context is not read.
	 */
	static boolean isThemePackage(Context context, String packageName) {
		Pattern pattern = Pattern.compile((new StringBuilder())
				.append(ThemeUtils.mSharedUserId).append(".theme.\\w")
				.toString());
		Matcher matcher = pattern.matcher(packageName);
		return matcher.find();
	}

	/**
	 * A null name is never treated as a default.
	 */
	public static boolean isDefaultThemeName(String currentTheme) {
		if ((null != currentTheme)
				&& (currentTheme.endsWith(".theme.default.1") || currentTheme
						.endsWith(".theme.default.2"))) {
			return true;
		}
		return false;
	}

	/**
	 * A null url gives null. getThemeType only returns 1, 5 or 6, so any other url yields a theme:
	 * MusicAppTheme for packages, DefaultTheme for the two built-in names. The constructor runs
	 * loadInfo at once.
	 */
	public static Theme createTheme(Context context, String url) {
		Theme theme = null;
		if (url != null) {
			switch (getThemeType(context, url)) {
			case 1:
				theme = new MusicAppTheme(context, url);
				break;
			case 5:
			case 6:
				theme = new DefaultTheme(context, url);
				break;
			}
		}
		return theme;
	}

	// 1: music app theme package, 5/6: built-in default themes
	static int getThemeType(Context context, String url) {
		if (url.endsWith(".theme.default.1")) {
			return 5;
		} else if (url.endsWith(".theme.default.2")) {
			return 6;
		}
		return 1;
	}

}
