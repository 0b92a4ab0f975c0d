// Stand-in for the AdBuddiz SDK's AdLogger (SDK not served): logs to logcat.
package com.purplebrain.adbuddiz.sdk.util;

import android.util.Log;

public class AdLogger {
    public static void error(String where, Throwable t) {
        Log.e("AdBuddiz", where, t);
    }
}
