/*
 * Serves as both the long-click and the touch listener of one list. It turns a long press plus the
 * following finger release into a move or a removal, reported to its DropListener and Removable.
 * dragFrom carries the picked row from onItemLongClick to the ACTION_UP in onTouch, and is -1
 * whenever no drag is active.
 */
package com.hi.tools.studio.imusic;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Drag and drop on a list: a long press picks a row up; releasing it over another row moves it
 * there, and releasing it after sliding more than half the list's width to the right removes it.
 * Positions are counted without the list's header rows.
 */
class ItemDragListener implements AdapterView.OnItemLongClickListener, View.OnTouchListener {
	final ListView listView;
	final DropListener moveListener;
	final Removable removeListener;
	private int dragFrom = -1;
	private float downX;

	ItemDragListener(ListView list, DropListener mover, Removable remover) {
		listView = list;
		moveListener = mover;
		removeListener = remover;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragFrom = position - listView.getHeaderViewsCount();
		// Consuming the long press keeps the list from also treating it as a click.
		return true;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// A new touch clears any pick left from an earlier gesture, so only a long press
			// within this gesture can lead to a drop.
			dragFrom = -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP && dragFrom >= 0) {
			int from = dragFrom;
			dragFrom = -1;
			// Measured from the ACTION_DOWN point. On a 480-pixel-wide list, the finger must end
			// more than 240 pixels right of where it went down.
			if (event.getX() - downX > listView.getWidth() / 2) {
				removeListener.remove(from);
			} else {
				// pointToPosition gives -1 away from any row, and header rows give negatives after
				// the subtraction, so to < 0 drops nothing.
				int to = listView.pointToPosition((int) event.getX(), (int) event.getY())
						- listView.getHeaderViewsCount();
				if (to >= 0 && to != from) {
					moveListener.drop(from, to);
				}
			}
			return true;
		}
		// Other events are not consumed, so the list keeps scrolling and can still detect the long
		// press.
		return false;
	}
}
