// Stand-in for the AdBuddiz SDK's BridgeEvent (SDK not served): the MRAID events the displayer fires.
package com.purplebrain.adbuddiz.sdk.mraid;

public enum BridgeEvent {
    READY, SIZE_CHANGE, VIEWABLE_CHANGE
}
