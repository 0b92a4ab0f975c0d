// Stand-in for the LVL policy class that LicenseManager names "m" (Google Play Licensing is not a
// served package).
package com.google.android.vending.licensing;

import android.content.Context;

public class m implements Policy {
	public m(Context context, AESObfuscator obfuscator) {
	}
}
