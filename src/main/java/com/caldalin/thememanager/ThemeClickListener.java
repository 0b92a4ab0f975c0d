/*
 * Builds the full-screen preview gallery whenever a preview is tapped. It gives the gallery its
 * own click and selection listeners and stores it in themeInfo.previewGallery, where the rest of
 * ThemeInfo can reach it.
 */
package com.caldalin.thememanager;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * A tap on a preview opens the previews full screen over the layout, at the tapped one.
 */
class ThemeClickListener implements AdapterView.OnItemClickListener {

	final ThemeInfo themeInfo;

	ThemeClickListener(ThemeInfo themeinfo) {
		super();
		themeInfo = themeinfo;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		themeInfo.enterFullscreen();
		themeInfo.previewGallery = new ThemeGallery(themeInfo);
		themeInfo.previewGallery.setBackgroundColor(Color.BLACK);
		themeInfo.previewGallery.setAdapter(new ThemeGalleryAdapter(themeInfo, true));
		themeInfo.previewGallery.setOnItemClickListener(new ThemeItemClickListener(this));
		themeInfo.previewGallery.setOnItemSelectedListener(new ThemeSelectionListener(this));
		// Match-parent layout params make the gallery cover the whole root layout.
		themeInfo.rootLayout.addView(themeInfo.previewGallery, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Opens the gallery on the preview at the tapped index.
		themeInfo.previewGallery.setSelection(i);
	}
}
