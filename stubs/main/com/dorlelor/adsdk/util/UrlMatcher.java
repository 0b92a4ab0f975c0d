// Stand-in for the dorlelor ad SDK's UrlMatcher (SDK not served): the store host names and scheme an ad
// link is matched against.
package com.dorlelor.adsdk.util;

public class UrlMatcher {
    public String getPlayHost() {
        return "play.google.com";
    }

    public String getStoreHost() {
        return "market.android.com";
    }

    public String getStoreScheme() {
        return "market";
    }
}
