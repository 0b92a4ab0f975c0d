/*
 * Shows a non-cancelable dialog for an unlicensed copy, using the update callback's context. The
 * retry flag chooses the message and the positive button (retry or buy) and is also passed to that
 * button's listener. The negative button quits through QuitClickListener.
 */
package com.hi.tools.studio.imusic;

import android.app.AlertDialog;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class UnlicensedDialogRunnable implements Runnable {
    final UpdateCallback owner;
    final boolean retry;

    UnlicensedDialogRunnable(UpdateCallback updater, boolean r) {
        owner = updater;
        retry = r;
    }

    @Override
    public void run() {
        boolean r = this.retry;
        new AlertDialog.Builder(owner.context)
        .setTitle(R.string.unlicensed_dialog_title)
        .setCancelable(false)
        .setMessage(r ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
        .setPositiveButton(r ? R.string.retry_button : R.string.buy_button, new MarketRatingListener(this, r))
        .setNegativeButton(R.string.quit_button, new QuitClickListener(this)).create().show();
    }
}
