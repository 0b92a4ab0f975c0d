// Stand-in for the AdBuddiz SDK's BridgeEvent (SDK not served): MRAID events sent to the ad's script.
package com.purplebrain.adbuddiz.sdk.mraid;

public enum BridgeEvent {
    READY("ready"), SIZE_CHANGE("sizeChange"), VIEWABLE_CHANGE("viewableChange");

    final String jsName;

    BridgeEvent(String jsName) {
        this.jsName = jsName;
    }
}
