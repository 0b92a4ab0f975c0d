// Stand-in for the AdBuddiz SDK's AdSourceInfo (SDK not served): where an ad came from; no data here.
package com.purplebrain.adbuddiz.sdk.model;

public class AdSourceInfo {
}
