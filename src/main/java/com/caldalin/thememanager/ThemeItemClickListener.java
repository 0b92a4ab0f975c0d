/*
 * On any item click, detaches themeInfo's preview gallery from the root layout unless
 * themeInfo.exitFullscreen() returns true.
 */
package com.caldalin.thememanager;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {

	final ThemeClickListener host;

	ThemeItemClickListener(ThemeClickListener themeclicklistener) {
		super();
		host = themeclicklistener;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Position and id are ignored; every item behaves the same.
		if (!host.themeInfo.exitFullscreen()) {
			host.themeInfo.rootLayout.removeView(host.themeInfo.previewGallery);
		}
	}
}
