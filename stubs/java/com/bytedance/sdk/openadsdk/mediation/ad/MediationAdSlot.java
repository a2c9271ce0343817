// Stand-in for the ad SDK's mediation slot options (kept, not acted on).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {

    private boolean splashPreLoad;

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setSplashPreLoad(boolean splashPreLoad) {
            slot.splashPreLoad = splashPreLoad;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
