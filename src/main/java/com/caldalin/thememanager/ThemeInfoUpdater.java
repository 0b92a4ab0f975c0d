/*
 * A Runnable that refreshes the preview adapter and sets the page indicator's count to the number
 * of loaded bitmaps.
 */
package com.caldalin.thememanager;

class ThemeInfoUpdater implements Runnable {

	final ThemeInfo themeInfo;

	ThemeInfoUpdater(ThemeInfo themeinfo) {
		super();
		themeInfo = themeinfo;
	}

	public void run() {
		themeInfo.adapter.notifyDataSetChanged();
		themeInfo.pageIndicator.setPageCount(themeInfo.bitmaps.size());
	}
}
