// Stand-in for the Google Play Licensing (LVL) AESObfuscator, which is not a served package.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
