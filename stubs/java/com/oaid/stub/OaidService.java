// Stand-in for the phone maker's OAID (open anonymous device id) service: answers on the main
// Looper with a stable id derived from this device's ANDROID_ID and build; it needs the app's
// certificate (here its address) as the real service does.
package com.oaid.stub;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OaidService {

    public interface Callback {
        void onOaid(String oaid);

        void onFail(String msg);
    }

    public static void requestOaid(Context context, String cert, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(cert)) {
                callback.onFail("no certificate");
                return;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId + "/" + Build.FINGERPRINT;
            callback.onOaid(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        });
    }
}
