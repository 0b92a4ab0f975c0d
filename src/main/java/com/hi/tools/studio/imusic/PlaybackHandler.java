/*
 * Handles the playback screen's messages on its looper. Message 1 refreshes the screen and
 * reschedules itself with the delay that refreshNow returns, which forms a repeating loop. Message
 * 2 shows a dialog that cannot be cancelled, with the service start error strings and a button
 * handled by DialogFinishListener. Message 4 shows album art delivered as a Bitmap in obj.
 */
package com.hi.tools.studio.imusic;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
	final MediaPlaybackActivity activity;

	PlaybackHandler(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The delay comes from the refresh itself, so the loop keeps running for as long as
			// each refresh queues the next one.
			long next = activity.refreshNow();
			activity.queueNextRefresh(next);
			break;
		case 2:
			new AlertDialog.Builder(activity)
					.setTitle(
							com.entertainmentmusic.musicplayer.styleiphoneios.R.string.service_start_error_title)
					.setMessage(
							com.entertainmentmusic.musicplayer.styleiphoneios.R.string.service_start_error_msg)
					.setPositiveButton(
							com.entertainmentmusic.musicplayer.styleiphoneios.R.string.service_start_error_button,
							new DialogFinishListener(this)).setCancelable(false)
					.show();
			break;
		case 4:
			// Album art has been loaded asynchronously
			Bitmap bm = (Bitmap) msg.obj;
			if (bm != null) {
				activity.albumArtView.setImageBitmap(bm);
				// Dithering reduces colour banding when the bitmap is drawn on a surface with less
				// colour depth.
				activity.albumArtView.getDrawable().setDither(true);
			} else {
			    activity.albumArtView.setImageBitmap(bm);
			}
			break;
		default:
			break;
		}
	}
}
