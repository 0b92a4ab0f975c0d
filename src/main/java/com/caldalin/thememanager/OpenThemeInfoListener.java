/*
 * Opens the ThemeInfo screen for a tapped theme in the manager's list, passing the tapped position
 * and the manager's list of theme urls as intent extras.
 */
package com.caldalin.thememanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OpenThemeInfoListener implements AdapterView.OnItemClickListener {

	final ThemeManager manager;

	OpenThemeInfoListener(ThemeManager thememanager) {
		super();
		manager = thememanager;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// ThemeInfo reads the position as a string and steps through the whole url list.
		Intent intent = new Intent(manager, ThemeInfo.class);
		intent.putExtra("position", String.valueOf(i));
		intent.putStringArrayListExtra("mUrlList", manager.themeUrls);
		manager.startActivity(intent);
	}
}
