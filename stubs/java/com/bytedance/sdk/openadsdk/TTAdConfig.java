// Stand-in for the ad SDK's init configuration.
package com.bytedance.sdk.openadsdk;

/**
 * Holds only the app name, unlike the SDK's config.
 */
public class TTAdConfig {

    private String appName;

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
