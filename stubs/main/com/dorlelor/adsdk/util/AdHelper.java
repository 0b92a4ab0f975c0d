// Stand-in for the dorlelor ad SDK's AdHelper (SDK not served): the shared redirect state and a package check.
package com.dorlelor.adsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class AdHelper {
    public static Timer timer;
    public static TimerTask timerTask;
    public static WebView webView;

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
