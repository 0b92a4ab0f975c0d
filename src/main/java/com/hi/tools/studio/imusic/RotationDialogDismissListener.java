/*
 * When its dialog closes for any reason, unchecks the cover-flow checkbox unless rotationState was
 * set to a non-zero value beforehand, as AutoRotateClickListener does.
 */
package com.hi.tools.studio.imusic;

import android.content.DialogInterface;

class RotationDialogDismissListener implements DialogInterface.OnDismissListener {
    RotationDialogDismissListener(CoverFlowToggleListener owner) {
        this.owner = owner;
    }

    final CoverFlowToggleListener owner;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.activity.rotationState == 0) {
            owner.activity.coverFlowCheckBox.setChecked(false);
        }
    }
}
