// Stand-in for the AdBuddiz SDK's AdDisplayCallback (SDK not served): told when an ad's display has ended.
package com.purplebrain.adbuddiz.sdk.model.ad;

import com.purplebrain.adbuddiz.sdk.model.AdSourceInfo;
import com.purplebrain.adbuddiz.sdk.mraid.ResourceMap;

import java.util.Map;

public interface AdDisplayCallback {
    void onDisplayEnded(Ad ad, AdSourceInfo adSourceInfo, Map<String, ResourceMap.ResourceType> loadedResources);
}
