// Stand-in for the dorlelor ad SDK's TimeUtils (SDK not served): a stored delay in ms, read from the
// "adsdk" preferences, or the default when none is stored.
package com.dorlelor.adsdk.util;

import android.content.Context;

public class TimeUtils {
    public static long getMillis(Context context, String key, long defaultMs) {
        return context.getSharedPreferences("adsdk", Context.MODE_PRIVATE).getLong(key, defaultMs);
    }
}
