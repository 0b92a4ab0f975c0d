/*
 * Click handler for one edit-mode row, bound to that row's indicator, Delete button and position.
 * The selection it changes is the activity's static selectedItems map, which all rows share.
 */
package com.hi.tools.studio.imusic;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Edit mode row: a tap on the indicator selects or deselects the row, turning the indicator and
 * sliding the Delete button in or out; a tap on the Delete button removes the row.
 */
class TrackSelectionListener implements View.OnClickListener {
	final TrackBrowserActivity activity;
	final ImageView indicator;
	final Button actionButton;
	/**
	 * Row index fixed when the listener is made; it serves as the key in selectedItems and as the
	 * argument to removeItem.
	 */
	final int position;

	TrackSelectionListener(TrackBrowserActivity owner, ImageView indicator, Button actionButton, int position) {
		activity = owner;
		this.indicator = indicator;
		this.actionButton = actionButton;
		this.position = position;
	}

	public void onClick(View v) {
		if (v == actionButton) {
			activity.removeItem(position);
		} else if (TrackBrowserActivity.selectedItems.containsKey(position)) {
			TrackBrowserActivity.selectedItems.remove(position);
			indicator.startAnimation(TrackBrowserActivity.collapseAnimation);
			actionButton.startAnimation(TrackBrowserActivity.hideAnimation);
			actionButton.setVisibility(View.INVISIBLE);
		} else {
			TrackBrowserActivity.selectedItems.put(position, Boolean.TRUE);
			indicator.startAnimation(TrackBrowserActivity.expandAnimation);
			actionButton.startAnimation(TrackBrowserActivity.showAnimation);
			actionButton.setVisibility(View.VISIBLE);
		}
	}
}
