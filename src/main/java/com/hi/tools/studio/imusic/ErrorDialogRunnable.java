/*
 * Shows a dialog with the error code in its title. The dialog cannot be cancelled, so its quit
 * button is the only way out, and it finishes the activity through FinishOnClickListener.
 */
package com.hi.tools.studio.imusic;

import android.app.AlertDialog;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class ErrorDialogRunnable implements Runnable {
    final ArtistAlbumBrowserActivityNew activity;
    final int code;
    ErrorDialogRunnable(ArtistAlbumBrowserActivityNew a,int c){
    	activity =a;
    	code = c;
    }
    
    public void run() {
        AlertDialog ad = new AlertDialog.Builder(activity)
            .setTitle(
                    activity.getResources().getString(R.string.application_error, code))
            .setCancelable(false)
            .setMessage(R.string.response_error)
            .setNegativeButton(R.string.quit_button, new FinishOnClickListener(this))
            .create();
        ad.show();
    }
}
