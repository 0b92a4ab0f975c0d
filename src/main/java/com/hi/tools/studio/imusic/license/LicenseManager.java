package com.hi.tools.studio.imusic.license;

import android.content.Context;
import android.provider.Settings;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.m;

/**
 * Provide licensemanager for activity by one method {@link #checkLicense()}
 * simply, just create one object with parameter Context in activity oncrate and call checklicense
 * if it is occasional judge. please rmb call #onDestroy on
 * the end of using licensemanager.
 */
public class LicenseManager {

    private static final byte[] salt = {
           1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
           13, 14, 15, 16, 17, 18, 19, 20
    };

    private Context mContext;
    LicenseListener listener;

    private String publicKey;
    private LicenseCheckerCallback callback;
    private LicenseChecker checker;

    /**
     * Throws IllegalArgumentException when the configured public key is empty. Create it where a
     * Context is available and call onDestroy when done.
     */
    public LicenseManager(Context context) {
        this.mContext = context;

        publicKey = mContext.getResources().getString(R.string.config_base64PK);

        // ("").equals(null) is false, so a null key still reaches the null test.
        if(("").equals(publicKey) || publicKey == null) {
            throw new IllegalArgumentException("License public key can't be empty. "
                    + "pls upgrade the configuration.");
        }
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(),
        		Settings.Secure.ANDROID_ID);
        callback = new LicenseCallbackForwarder(this);
        checker = new LicenseChecker(mContext,
        		new m(mContext, new AESObfuscator(salt, mContext.getPackageName(), deviceId)),
        		publicKey);
     }

    /**Checklicense with return callback **/
    public void checkLicense() {
        if(listener != null) {
            listener.onCheckStarted();
        }
        // The result comes back asynchronously through callback, not as a return value.
        checker.checkAccess(callback);
    }

    public void setLicenseListener(LicenseListener l) {
		listener = l;
	}

    /*Destroy the checker if it exists*/
	public void onDestroy() {
		// Releases the checker's resources; no check can run after this.
		if(checker != null) {
			checker.onDestroy();
		}
	}
}
