/*
 * Dialog button listener for the dialog built by UnlicensedDialogRunnable; its choice flag is set
 * at construction. When choice is true, it runs the licence check again through the activity's
 * updateChecker. When false, it sends the user to the app's market page and closes the activity.
 */
package com.hi.tools.studio.imusic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketRatingListener implements android.content.DialogInterface.OnClickListener
    {

        boolean choice;
        final UnlicensedDialogRunnable host;
        /**
         * Value choice had at construction; onClick reads the mutable choice field, not this one.
         */
        final boolean initialChoice;

        /**
         * The pressed button index is ignored. True runs the licence check again. False opens this
         * package's market page and finishes the activity.
         */
        public void onClick(DialogInterface dialoginterface, int i)
        {
            if(choice)
            {
                host.owner.activity.updateChecker.checkLicense();
                return;
            } else
            {
                // The package name is appended as the id parameter, so the page opened is this
                // app's own listing.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append("http://market.android.com/details?id=").append(host.owner.activity.getPackageName()).toString()));
                host.owner.activity.startActivity(intent);
                host.owner.activity.finish();
                return;
            }
        }

        MarketRatingListener(UnlicensedDialogRunnable helper, boolean choice)
        {
            host = helper;
            initialChoice = choice;
            this.choice = initialChoice;
        }
}
