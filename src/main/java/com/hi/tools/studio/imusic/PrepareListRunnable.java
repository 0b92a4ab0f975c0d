/*
 * Wraps a call to ArtistAlbumBrowserActivityNew.onPrepareList so it can be posted and run later.
 */
package com.hi.tools.studio.imusic;

class PrepareListRunnable implements Runnable {
	final ArtistAlbumBrowserActivityNew activity;
	PrepareListRunnable(ArtistAlbumBrowserActivityNew a){
		activity = a;
	}
	
	/**
	 * Runs the activity's onPrepareList on whatever thread runs this.
	 */
	public void run() {
		activity.onPrepareList();
	}
}
