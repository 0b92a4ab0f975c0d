/*
 * A gallery listener that keeps ThemeInfo's page indicator on the selected item's index; when the
 * selection is lost, the indicator stays where it was.
 */
package com.caldalin.thememanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moves the page indicator with the gallery's selection.
 */
class ThemeSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ThemeInfo themeInfo;

	ThemeSelectedListener(ThemeInfo themeinfo) {
		super();
		themeInfo = themeinfo;
	}

	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		themeInfo.pageIndicator.setCurrentPage(i);
	}

	public void onNothingSelected(AdapterView adapterview) {
	}
}
