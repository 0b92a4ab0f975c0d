// Stand-in for the AdBuddiz SDK's AdSettings (SDK not served): the settings the SDK would fetch; with no
// network they are only what the host sets (closeButtonDelay in ms, null for none).
package com.purplebrain.adbuddiz.sdk.manager;

public class AdSettings {
    private static final AdSettings instance = new AdSettings();
    private final Config config = new Config();

    public static AdSettings getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public Long closeButtonDelay;
    }
}
