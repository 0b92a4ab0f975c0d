// Stand-in for the Google Play Licensing (LVL) LicenseChecker and the licence server behind it,
// which are not to be had here: every check is refused with the policy's "not licensed" answer.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	/**
	 * Answers at once on the caller's thread, never asking Play's licensing service as LVL does.
	 */
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	public void onDestroy() {
	}
}
