/*
 * Receives each Theme the scanner builds, on the theme_scan worker thread.
 */
package com.caldalin.thememanager;

public interface ThemeFoundListener {

	public abstract void onThemeFound(Theme theme);
}
