package com.hi.tools.studio.imusic.license;

/**
 * Default implement for licensemanager.in orcase you only want to get one callback,
 * it will more easier.
 *
 */
public class LicenseCallbackStub implements LicenseListener {

	/**
	 * Every callback is a no-op; subclass and override only the ones you need.
	 */
	@Override
	public void onCheckStarted() {

	}

	@Override
	public void onLicensed(int reasonCode) {
	}

	@Override
	public void onNotLicensed(int reasonCode) {
	}

	@Override
	public void onLicenseError(int reasonCode) {
	}
}
