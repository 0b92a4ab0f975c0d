/*
 * Cancel button of the delete-video screen; it leaves the video row and its file untouched.
 */
package com.hi.tools.studio.imusic;

import android.view.View;

class DeleteVideoCancelListener implements View.OnClickListener {
	final DeleteVideoItems activity;
    DeleteVideoCancelListener(DeleteVideoItems a){
    	activity = a;
    }
    
    /**
     * Closes without deleting, so the caller gets RESULT_CANCELED.
     */
    public void onClick(View v) {
    	activity.finish();
    }
}
