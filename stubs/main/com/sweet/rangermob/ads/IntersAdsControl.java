// Stand-in for the com.sweet.rangermob interstitial ads (not a served package): no network, shows
// nothing.
package com.sweet.rangermob.ads;

public class IntersAdsControl {
	public static void loadAndShowIntersAd(String placement) {
	}
}
