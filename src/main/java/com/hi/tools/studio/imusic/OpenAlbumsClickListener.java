/*
 * Opens AlbumBrowserActivity as a pick request, with extras marking it as opened from the artist
 * screen with tabs. Passing 0 for both animations turns off the transition animation.
 */
package com.hi.tools.studio.imusic;

import android.content.Intent;
import android.view.View;

class OpenAlbumsClickListener implements View.OnClickListener {
	final ArtistAlbumBrowserActivityNew activity;
	OpenAlbumsClickListener(ArtistAlbumBrowserActivityNew a){
		activity=a;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		   intent.setClass(activity,AlbumBrowserActivity.class);
		   intent.putExtra("withtabs", true);
		   intent.putExtra("fromgenre", false);
		   intent.putExtra("fromalbum", false);
		   intent.putExtra("fromsinger", false);
		   intent.putExtra("fromartist", true);
		   activity.startActivity(intent);
		   activity.overridePendingTransition(0, 0);
    }
}
