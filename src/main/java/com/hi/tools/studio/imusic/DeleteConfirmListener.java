/*
 * On click, deletes the tracks in the activity's itemIds and reports RESULT_OK before finish, so
 * the caller receives that result.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
	final DeleteItems activity;
    DeleteConfirmListener(DeleteItems a){
    	activity = a;
    }
    
    public void onClick(View v) {
        MusicUtils.deleteTracks(activity, activity.itemIds);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
}
