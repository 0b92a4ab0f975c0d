// Stand-in for the AdBuddiz SDK's ViewState (SDK not served): MRAID view states.
package com.purplebrain.adbuddiz.sdk.mraid;

public enum ViewState {
    LOADING, DEFAULT, HIDDEN
}
