/*
 * Relays the license checker's three results to the LicenseManager's listener, logging each reason
 * code. The listener is read at each callback, and when none is set the result is only logged.
 */
package com.hi.tools.studio.imusic.license;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCallbackForwarder implements LicenseCheckerCallback {
	final LicenseManager manager;

	LicenseCallbackForwarder(LicenseManager manager) {
		this.manager = manager;
	}

	@Override
	public void allow(int reasonCode) {
		Log.d("EasyLicense", "Application license." + reasonCode);
		if(manager.listener != null) {
			manager.listener.onLicensed(reasonCode);

		}
	}

	@Override
	public void dontAllow(int reasonCode) {
		Log.d("EasyLicense", "Application not license because " + reasonCode);
		if(manager.listener != null) {
			manager.listener.onNotLicensed(reasonCode);
		}
	}

	@Override
	public void applicationError(int reasonCode) {
		Log.d("EasyLicense", "There something wrong with application as " + reasonCode);
		if(manager.listener != null) {
			manager.listener.onLicenseError(reasonCode);
		}
	}
}
