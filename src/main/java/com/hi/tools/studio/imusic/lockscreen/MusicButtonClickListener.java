/*
 * Turns a tap on any of the three lock-screen buttons into a call on the bound playback service,
 * then asks the controller to redraw from the service's new state. With no bound service the tap
 * does nothing, not even the redraw.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.os.RemoteException;
import android.view.View;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.IPlaybackService;
import com.hi.tools.studio.imusic.MusicUtils;

/**
 * One listener is shared by the controller's three buttons; the button id picks the command.
 */
class MusicButtonClickListener implements View.OnClickListener {
	final MusicController controller;

	MusicButtonClickListener(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		IPlaybackService service = MusicUtils.sService;
		if (service == null) {
			return;
		}
		try {
			// Any id other than prev or next means the play button, so that one button both starts
			// and pauses.
			switch (v.getId()) {
				case R.id.lock_prev:
					service.skipToPrevious();
					break;
				case R.id.lock_next:
					service.skipToNext();
					break;
				default:
					if (service.isPlaying()) {
						service.pause();
					} else {
						service.play();
					}
					break;
			}
		} catch (RemoteException e) {
		}
		// Runs even after a failed remote call, so the labels show whatever state the service is
		// actually in.
		controller.requestRefreshStatus();
	}
}
