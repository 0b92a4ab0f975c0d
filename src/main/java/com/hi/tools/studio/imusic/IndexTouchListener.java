/*
 * Turns touches on the activity's index bar into list scrolling: each down or move event looks up
 * the letter under the finger, maps it to a list position, selects that row and switches the bar
 * to its pressed image; lifting the finger restores the normal image.
 */
package com.hi.tools.studio.imusic;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.caldalin.thememanager.ThemeUtils;

class IndexTouchListener implements View.OnTouchListener {
	final TrackBrowserActivity activity;
	IndexTouchListener(TrackBrowserActivity owner) {
		activity = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (v == activity.indexBar) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            String tag = activity.indexBar.getLetterAt(x, y);
            TrackListAdapter trackadapter = ((TrackListAdapter) activity.getListAdapter());
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                if (!TextUtils.isEmpty(tag)) {

                        int pos;
                        if ("$".equals(tag)) {
                            // "$" jumps to the top of the list
                            pos = 0;
                        } else {
                            int prefixPos = trackadapter.getPositionForPrefix(tag);
                            // A result of -2 means no entry for this letter; break leaves the
                            // switch, so neither the selection nor the bar image changes.
                            if (prefixPos == -2) {
                                break;
                            }
                            pos = prefixPos + 1;
                        }
                        // Worked example: a prefix found at position 4 gives pos 5, or 6 while
                        // searching, and setSelection then receives 6, or 7 while searching; "$"
                        // selects row 1, or 2 while searching.
                        if (activity.searching) {
                            pos = pos + 1;
                        }
                        ThemeUtils.applyImageStyle(activity,activity.indexBar,"contents_rightimage_pressed",1200);
                        ListView listview = activity.getListView();
                        listview.setSelection(pos + 1);
                         }
                    break;

                case MotionEvent.ACTION_UP:
                    ThemeUtils.applyImageStyle(activity,activity.indexBar,"contents_rightimage",1200);
                    break;
               
                default:
                    break;
            }
        }
        // Every event is consumed, including those for views other than the index bar.
        return true;
    }
}
