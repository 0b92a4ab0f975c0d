package com.hi.tools.studio.imusic;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.caldalin.thememanager.ThemeUtils;

/**
 * Touch handler for the album browser's letter index strip. Touching or dragging over a letter
 * scrolls the list to that letter's albums, with "$" jumping to the top. The strip shows a pressed
 * style while touched and the normal style on release. Every touch is consumed.
 */
class IndexerTouchListener implements View.OnTouchListener {
	final AlbumBrowserActivity activity;

	IndexerTouchListener(AlbumBrowserActivity currentActivity) {
		activity = currentActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (v == activity.indexerView) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			String letter;

			letter = activity.indexerView.getLetterAt(x, y);

			AlbumAdapter adapter = (AlbumAdapter) activity.getListAdapter();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!TextUtils.isEmpty(letter)) {
					int position;

					// "$" jumps straight to row 0 without asking the adapter.
					if ("$".equals(letter)) {
						position = 0;
					} else {
						position = adapter.getPositionForLetter(letter);
						// A result of -2 means no row is selected. The break exits the switch, so
						// the pressed style is not applied either.
						if (position == -2) {
							break;
						}
						// The list row is one past the adapter's position; for example, adapter
						// position 4 selects row 5.
						position = position + 1;
					}

					ThemeUtils.applyImageStyle(activity, activity.indexerView, "contents_rightimage_pressed",
							1200);
					activity.getListView().setSelection(position);
				}
				break;

			case MotionEvent.ACTION_UP:
				ThemeUtils.applyImageStyle(activity, activity.indexerView, "contents_rightimage",
						1200);
				break;
			}
			// True is returned whatever the view, so touches never reach other handlers.
			return true;
		}

		return true;
	}
}
