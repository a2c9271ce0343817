// Stand-in for the ad SDK's entry point: no ads are fetched; init/start succeed on the main Looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static Context sContext;
    private static boolean sReady;
    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        sContext = context.getApplicationContext();
        Log.d("TTAdSdk", "stand-in init " + config.getAppName());
    }

    /** Reports on the main Looper, like the real start. Fails when init was not called. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sContext == null) {
                callback.fail(4000, "init not called");
                return;
            }
            sReady = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
