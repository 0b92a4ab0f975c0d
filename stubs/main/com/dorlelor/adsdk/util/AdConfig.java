// Stand-in for the dorlelor ad SDK's AdConfig (SDK not served): names the stored redirect-delay setting.
package com.dorlelor.adsdk.util;

public class AdConfig {
    public static String getRedirectDelayKey() {
        return "redirect_delay";
    }
}
