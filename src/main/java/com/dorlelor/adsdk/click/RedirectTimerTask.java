package com.dorlelor.adsdk.click;

import java.util.TimerTask;

/**
 * Fallback run on the Timer's own thread when the redirect chain has not reached a store in time.
 * It opens the store page built from packageName.
 */
final class RedirectTimerTask extends TimerTask {

    private NativeAdData ad;

    RedirectTimerTask(NativeAdData nativeAd) {
        super();
        this.ad = nativeAd;
    }

    @Override
    public final void run() {
        // Locked on the ad, as handleClickUrl is, so only one of the two opens and reports the click.
        synchronized (this.ad) {
            if (this.ad.clickHandled) {
                return;
            }
            this.ad.listener.onAdsClicked();
            NativeAdData.openStoreOrBrowser(this.ad.context, "market://details?id=" + this.ad.packageName);
            // With this set, a store URL reached later through handleClickUrl is not opened or
            // reported again.
            this.ad.clickHandled = true;
        }
    }
}
