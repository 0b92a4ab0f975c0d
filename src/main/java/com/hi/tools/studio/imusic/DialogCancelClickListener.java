/*
 * Cancel handler for a dialog run by CoverFlowToggleListener: it unchecks the activity's
 * cover-flow checkbox and dismisses the dialog, leaving system rotation and stored preferences
 * untouched.
 */
package com.hi.tools.studio.imusic;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    final CoverFlowToggleListener owner;

    DialogCancelClickListener(CoverFlowToggleListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.coverFlowCheckBox.setChecked(false);
        dialog.dismiss();
    }
};
