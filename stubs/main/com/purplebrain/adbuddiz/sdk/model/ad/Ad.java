// Stand-in for the AdBuddiz SDK's Ad (SDK not served): an ad with the local uri of its media.
package com.purplebrain.adbuddiz.sdk.model.ad;

public class Ad {
    public String mediaUrl;
}
