/*
 * Turns touches on the activity's letter index view into list jumps. Down and move events select
 * the row for the touched letter and show the pressed image. An up event restores the normal
 * image.
 */
package com.hi.tools.studio.imusic;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.caldalin.thememanager.ThemeUtils;

class AlphaScrollTouchListener implements View.OnTouchListener{
	final ArtistAlbumBrowserActivityNew activity;
	AlphaScrollTouchListener(ArtistAlbumBrowserActivityNew a){
		activity=a;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		
		if (v == activity.indexView) {
			final int action = event.getAction();
			final float y = event.getY();
			final float x = event.getX();
			final String text = activity.indexView.getLetterAt(x,y);
			ArtistAdapter aa = (ArtistAdapter) activity.getListAdapter();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!TextUtils.isEmpty(text)) {
					int section = 0;
					// "$" always jumps to section 0. Other letters use the adapter's position, and
					// -2 stops the jump before the image changes. Example: position 5 becomes
					// section 6 and selection 7.
					if (!"$".equals(text)) {
						section = aa.getPositionForLetter(text);
						if (section == -2)
							break;
						section += 1;
					}
					ThemeUtils.applyImageStyle(activity, activity.indexView, "contents_rightimage_pressed", 1200);
					activity.getListView().setSelection(section + 1);
				}
				break;

			case MotionEvent.ACTION_UP:
				ThemeUtils.applyImageStyle(activity, activity.indexView, "contents_rightimage", 1200);
				break;

			}
		}
		// Consumes every event it gets, including events on views other than the index view.
		return true;
	}
}
