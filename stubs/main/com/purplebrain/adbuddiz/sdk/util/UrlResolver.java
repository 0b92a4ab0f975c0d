// Stand-in for the AdBuddiz SDK's UrlResolver (SDK not served): an ad's media asset is its local mediaUrl.
package com.purplebrain.adbuddiz.sdk.util;

import com.purplebrain.adbuddiz.sdk.model.AdSourceInfo;
import com.purplebrain.adbuddiz.sdk.model.ad.Ad;
import com.purplebrain.adbuddiz.sdk.model.ad.asset.AssetType;
import com.purplebrain.adbuddiz.sdk.model.ad.asset.ResolvedAsset;

public class UrlResolver {
    public static ResolvedAsset resolve(Ad ad, AssetType type, AdSourceInfo sourceInfo) {
        return new ResolvedAsset(ad.mediaUrl);
    }
}
