package com.hi.tools.studio.imusic;

class RefreshRunnable2 implements Runnable {
	final ArtistAlbumBrowserActivityNew activity;
	RefreshRunnable2(ArtistAlbumBrowserActivityNew a){
		activity = a;
	}
	
	/**
	 * Runs the activity's onPrepareList on whatever thread runs this.
	 */
	public void run() {
		activity.onPrepareList();
	}
}
