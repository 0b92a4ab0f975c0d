/*
 * Click handler in the playlist menu popup that empties the track list and then closes the popup.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

import com.hi.tools.studio.imusic.popup.PlaylistMenuPopup;

class ClearAllClickListener implements View.OnClickListener {
	final ClearPlaylistClickListener holder;
	final PlaylistMenuPopup dialog;
	
	ClearAllClickListener(ClearPlaylistClickListener currentHolder, PlaylistMenuPopup currentDialog) {
		holder = currentHolder;
		dialog = currentDialog;
	}

	public void onClick(View v) {
		// 清空列表
		for (int i = holder.activity.trackCursor.getCount() - 1; i >= 0; i--) {
			holder.activity.removeItem(i);
		}
		dialog.dismiss();
	}
}
