// Stand-in for the AdBuddiz SDK's MraidAd (SDK not served): an MRAID ad, with its size in dp when fixed.
package com.purplebrain.adbuddiz.sdk.model.ad;

public class MraidAd extends Ad {
    public Integer width;
    public Integer height;
}
