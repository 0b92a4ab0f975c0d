/*
 * A Runnable that tells the manager's list adapter its data changed, so the list redraws.
 */
package com.caldalin.thememanager;

class ThemeManagerUpdater implements Runnable {

	final ThemeManager manager;

	ThemeManagerUpdater(ThemeManager thememanager) {
		super();
		manager = thememanager;
	}

	public void run() {
		manager.adapter.notifyDataSetChanged();
	}
}
