package com.hi.tools.studio.imusic.license;

/**
 * Callback for licensemanager while license start checking.
 * It will return result for check in activity fetched.
 * Set it with {@link LicenseManager#setLicenseListener(LicenseListener)}
 */
public interface LicenseListener {
	/**
	 * Called from checkLicense before the checker starts; the other three receive the checker's
	 * reason code.
	 */
	public void onCheckStarted();
	public void onLicensed(int reasonCode);
	public void onNotLicensed(int reasonCode);
	public void onLicenseError(int reasonCode);
}
