// Stand-in for the AdBuddiz SDK's ResolvedAsset (SDK not served): an asset's local uri.
package com.purplebrain.adbuddiz.sdk.model.ad.asset;

public class ResolvedAsset {
    public final String url;

    public ResolvedAsset(String url) {
        this.url = url;
    }
}
