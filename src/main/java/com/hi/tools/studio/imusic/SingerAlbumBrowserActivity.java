/*
 * The album list screen with a SdCardReceiver in place of the inherited scan receiver.
 */
package com.hi.tools.studio.imusic;

import android.os.Bundle;
import android.os.Handler;

/**
 * The albums of one artist (the artist id in the "artist" extra): the album list with its own
 * media receiver.
 */
public class SingerAlbumBrowserActivity extends AlbumBrowserActivity {
	Handler reScanHandler = refreshHandler;

	@Override
	public void onCreate(Bundle icicle) {
		// Set before super.onCreate runs, so any use of scanReceiver there sees this receiver.
		scanReceiver = new SdCardReceiver(this);
		super.onCreate(icicle);
	}
}
