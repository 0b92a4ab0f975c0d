// Stand-in for the Google Play Licensing (LVL) Policy interface, which is not a served package.
package com.google.android.vending.licensing;

/**
 * LVL's Policy also declares LICENSED, allowAccess and processServerResponse.
 */
public interface Policy {
	public static final int NOT_LICENSED = 0x0231;
	public static final int RETRY = 0x0123;
}
