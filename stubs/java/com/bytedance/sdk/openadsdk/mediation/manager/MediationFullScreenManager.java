// Stand-in for the ad SDK's mediation handle of a full-screen ad: destroy() closes it silently.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationFullScreenManager {
    void destroy();
}
