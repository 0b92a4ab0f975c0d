/*
 * Runnable that, when run, makes the held SeekBarView send a view-selected accessibility event.
 */
package com.android.musicfx.seekbar;

import android.view.accessibility.AccessibilityEvent;

class SeekBarAccessibilityRunnable implements Runnable {
	 
	 final SeekBarView seekBar;
	 
	 SeekBarAccessibilityRunnable(SeekBarView seekBar){
		this.seekBar = seekBar;
	 }

     @Override
     public void run() {
         this.seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
     }
}
