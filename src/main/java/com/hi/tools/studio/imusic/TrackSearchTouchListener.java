/*
 * Touch handler for the search label: the first press swaps in the hidden edit box and puts the
 * owning activity into search mode.
 */
package com.hi.tools.studio.imusic;

import android.view.MotionEvent;
import android.view.View;

class TrackSearchTouchListener implements View.OnTouchListener {
    /**
     * The activity whose search views and search mode this listener changes.
     */
    final TrackBrowserActivity activity;

    TrackSearchTouchListener(TrackBrowserActivity owner) {
        activity = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press while the edit box is hidden swaps the label for an empty, focused box and
        // enters search mode. Later touches change nothing.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                && (activity.searchEditText.getVisibility() == View.GONE)) {
            activity.searchLabel.setVisibility(View.GONE);
            activity.searchEditText.setVisibility(View.VISIBLE);
            activity.searchEditText.setText("");
            activity.searchEditText.requestFocus();
            // Search mode is switched on only after the box has been shown, cleared and focused.
            activity.setSearchMode(true);
        }
        // Every touch is consumed, so the view gets no default touch handling.
        return true;
    }
}
