/*
 * Licence check callback for ArtistAlbumBrowserActivityNew that passes refusals and errors back to
 * that activity.
 */
package com.hi.tools.studio.imusic;

import android.content.Context;

import com.google.android.vending.licensing.Policy;
import com.hi.tools.studio.imusic.license.LicenseCallbackStub;

/**
 * Licence answers for the artist screen: a refusal shows the unlicensed dialog (retry when the
 * policy asks for one, else buy), an error the quit-only error dialog.
 */
class UpdateCallback extends LicenseCallbackStub {
	final ArtistAlbumBrowserActivityNew activity;
	final Context context;

	UpdateCallback(ArtistAlbumBrowserActivityNew a) {
		activity = a;
		// Both fields refer to the same object; context is simply the activity typed as a Context.
		context = a;
	}

	@Override
	public void onNotLicensed(int reasonCode) {
		// The dialog is posted through the activity's handler rather than built here, and it
		// learns only whether the reason was Policy.RETRY.
		activity.mHandler.post(new UnlicensedDialogRunnable(this, reasonCode == Policy.RETRY));
	}

	@Override
	public void onLicenseError(int reasonCode) {
		activity.postSelection(reasonCode);
	}
}
