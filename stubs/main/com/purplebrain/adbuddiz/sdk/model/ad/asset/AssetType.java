// Stand-in for the AdBuddiz SDK's AssetType (SDK not served): the kinds of ad asset used here.
package com.purplebrain.adbuddiz.sdk.model.ad.asset;

public enum AssetType {
    MEDIA
}
