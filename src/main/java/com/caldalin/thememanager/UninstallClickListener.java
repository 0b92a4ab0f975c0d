/*
 * Dialog button handler that opens the system uninstall screen for the shown theme's package, its
 * mUrl, and then finishes ThemeInfo.
 */
package com.caldalin.thememanager;

import android.content.DialogInterface;

class UninstallClickListener implements
		android.content.DialogInterface.OnClickListener {

	final ThemeInfo themeInfo;

	UninstallClickListener(ThemeInfo themeInfo) {
		super();
		this.themeInfo = themeInfo;
	}

	/**
	 * The button index i is ignored.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		Theme.uninstallPackage(themeInfo, themeInfo.theme.mUrl);
		themeInfo.finish();
	}
}
