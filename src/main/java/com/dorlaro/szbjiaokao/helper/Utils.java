/*
 * Returns a device identifier, trying the telephony device id first and falling back to the secure
 * ANDROID_ID setting.
 */
package com.dorlaro.szbjiaokao.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Utils {

    /**
     * 设备标识：有电话权限时取 IMEI，取不到（无权限或系统不再开放）时用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIdentifier(Context context) {
        String id = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception from this lookup is swallowed and leaves id null.
            id = manager.getDeviceId();
        } catch (Exception e) {
            // Android 10 起普通应用无法读取 IMEI
        }
        // Both a null and an empty id lead to the fallback; the returned value can still be null
        // if that setting is absent.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
