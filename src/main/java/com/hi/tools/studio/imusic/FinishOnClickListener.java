/*
 * Finishes the owning error dialog's activity when the dialog button is pressed, whatever button
 * index arrives.
 */
package com.hi.tools.studio.imusic;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;
    FinishOnClickListener(ErrorDialogRunnable q) {
        owner = q;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
