// Stand-in for the dorlelor ad SDK's AdEventListener (SDK not served): told when an ad click is handled.
package com.dorlelor.adsdk;

public interface AdEventListener {
    void onAdsClicked();
}
