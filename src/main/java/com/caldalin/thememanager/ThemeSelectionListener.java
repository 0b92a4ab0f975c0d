/*
 * Keeps themeInfo.gallery's selection in step with the view this listener is attached to, by
 * copying each selected position across.
 */
package com.caldalin.thememanager;

import android.view.View;
import android.widget.AdapterView;

class ThemeSelectionListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ThemeClickListener host;

	ThemeSelectionListener(ThemeClickListener themeclicklistener) {
		super();
		host = themeclicklistener;
	}

	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		host.themeInfo.gallery.setSelection(i);
	}

	/**
	 * Leaves the gallery's selection as it was.
	 */
	public void onNothingSelected(AdapterView adapterview) {
	}
}
