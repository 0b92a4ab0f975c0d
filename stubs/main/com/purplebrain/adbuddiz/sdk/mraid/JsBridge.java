// Stand-in for the AdBuddiz SDK's JsBridge (SDK not served). The ad page's script never runs on this
// host, so nothing is sent to it: these are just the members the callers use, and they do nothing.
package com.purplebrain.adbuddiz.sdk.mraid;

import android.webkit.WebView;

public class JsBridge {

    public JsBridge(WebView webView) {
    }

    public static void inject(WebView webView) {
    }

    public void call(String fn, Object... args) {
    }

    public void fireEvent(BridgeEvent event, Object... args) {
    }
}
