// Stand-in for the AdBuddiz SDK's ComponentRegistry (SDK not served): one ad source for all ads.
package com.purplebrain.adbuddiz.sdk.util.component;

import com.purplebrain.adbuddiz.sdk.model.AdSourceInfo;

public class ComponentRegistry {
    private static final AdSourceInfo adSourceInfo = new AdSourceInfo();

    public static AdSourceInfo getAdSourceInfo() {
        return adSourceInfo;
    }
}
