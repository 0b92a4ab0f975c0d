/*
 * Touch handler on the artist screen's search label that turns it into an active search field. A
 * visible edit field marks the active state, so touches made while it is shown change nothing but
 * are still consumed.
 */
package com.hi.tools.studio.imusic;

import android.view.MotionEvent;
import android.view.View;

class ArtistSearchTouchListener implements View.OnTouchListener {
	final ArtistAlbumBrowserActivityNew activity;
	ArtistSearchTouchListener(ArtistAlbumBrowserActivityNew a){
		activity=a;
		
	}
	/**
	 * The first touch swaps the label for an empty, focused edit field and shows the keyboard.
	 * Returning true consumes every touch.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN&&activity.searchEdit.getVisibility()==View.GONE){
			activity.searchTextView.setVisibility(View.GONE);
			activity.searchEdit.setVisibility(View.VISIBLE);
			activity.searchEdit.setText("");
			activity.searchEdit.requestFocus();
			activity.setSoftInputVisible(true);
		}
		return true;
	}

}
