/*
 * Confirm handler for a dialog run by CoverFlowToggleListener: it switches on the system
 * accelerometer-rotation setting, saves the "coverflow" preference as true, sets the activity's
 * rotationState to 1 and dismisses the dialog.
 */
package com.hi.tools.studio.imusic;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

class AutoRotateClickListener implements View.OnClickListener {
    final Dialog dialog;

    final CoverFlowToggleListener owner;

    AutoRotateClickListener(CoverFlowToggleListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Settings.System.putInt(owner.activity.getContentResolver(),
            Settings.System.ACCELEROMETER_ROTATION, 1);
        owner.activity.prefs.edit().putBoolean("coverflow", true).commit();
        owner.activity.rotationState = 1;
        dialog.dismiss();
    }
}
