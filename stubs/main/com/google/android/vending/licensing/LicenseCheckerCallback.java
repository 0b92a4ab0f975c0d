// Stand-in for the Google Play Licensing (LVL) callback interface, which is not a served package.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	public void allow(int reason);

	public void dontAllow(int reason);

	public void applicationError(int errorCode);
}
