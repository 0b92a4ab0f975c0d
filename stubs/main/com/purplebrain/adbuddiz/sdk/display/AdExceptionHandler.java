// Stand-in for the AdBuddiz SDK's AdExceptionHandler (SDK not served): logs the failure.
package com.purplebrain.adbuddiz.sdk.display;

import com.purplebrain.adbuddiz.sdk.util.AdLogger;

class AdExceptionHandler {
    static void handle(Throwable t) {
        AdLogger.error("AdExceptionHandler", t);
    }
}
