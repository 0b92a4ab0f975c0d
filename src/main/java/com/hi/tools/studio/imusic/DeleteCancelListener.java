/*
 * Closes the delete screen on click without setting a result or deleting anything.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
	final DeleteItems activity;
    DeleteCancelListener(DeleteItems a){
    	activity = a;
    }
    
    public void onClick(View v) {
    	activity.finish();
    }
}
