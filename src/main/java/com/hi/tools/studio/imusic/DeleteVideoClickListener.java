/*
 * Confirm button of the delete-video screen; it removes the video identified by activity.videoId,
 * both its media store row and its file on disk.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class DeleteVideoClickListener implements View.OnClickListener {
	final DeleteVideoItems activity;
    DeleteVideoClickListener(DeleteVideoItems a){
    	activity = a;
    }
    
    /**
     * Deletes the video's row from the media store and then its file, and reports RESULT_OK
     * before closing.
     */
    public void onClick(View v) {
        Uri uri = ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, activity.videoId);
        // The file path is read before the row is deleted, because once the row is gone the store
        // can no longer supply the path.
        Cursor c = MusicUtils.query(activity, uri,
                new String[] { MediaStore.Video.Media.DATA }, null, null, null);
        String path = null;
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        activity.getContentResolver().delete(uri, null, null);
        // When the row or its path is missing, the file delete is skipped but the row delete still
        // runs, and the result is RESULT_OK either way.
        if (path != null) {
            new File(path).delete();
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
}
