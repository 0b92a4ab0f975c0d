/*
 * Launch screen that never shows itself. It starts the artist-album browser with a pick intent
 * flagged to show the tab bar, turns off the transition animation, and finishes at once so it does
 * not stay on the back stack.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Start screen: opens the browser's first tab, the artist list, and closes.
 */
public class MusicBrowserActivity extends Activity implements MusicBrowserHost {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(this, ArtistAlbumBrowserActivityNew.class);
		intent.putExtra("withtabs", true);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}
}
