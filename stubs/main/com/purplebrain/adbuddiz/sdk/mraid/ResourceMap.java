// Stand-in for the AdBuddiz SDK's ResourceMap (SDK not served): the resources an ad's page loaded, by url.
package com.purplebrain.adbuddiz.sdk.mraid;

import java.util.HashMap;
import java.util.Map;

public class ResourceMap {
    public final Map<String, ResourceType> resources = new HashMap<String, ResourceType>();

    public String getLogPrefix() {
        return "[MRAID]";
    }

    public Map<String, ResourceType> getLoadedResources() {
        synchronized (resources) {
            return new HashMap<String, ResourceType>(resources);
        }
    }

    public enum ResourceType {
        IMAGE, VIDEO, OTHER;

        // From a MIME type such as "image/png"; anything else is OTHER.
        public static ResourceType fromString(String mimeType) {
            if (mimeType != null && mimeType.startsWith("image/")) {
                return IMAGE;
            }
            if (mimeType != null && mimeType.startsWith("video/")) {
                return VIDEO;
            }
            return OTHER;
        }
    }
}
