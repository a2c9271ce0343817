/*
 * Reads and writes boolean flags in one private SharedPreferences file, reached through a lazily
 * created shared instance.
 */
package com.dorlaro.szbjiaokao.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlaro.szbjiaokao.AppApplication;

/**
 * 键值存储（隐私协议同意、推送开关等），经由 SharedPreferences 保存
 */
public class MMKVUtils {

    private static MMKVUtils utils;

    public static MMKVUtils get() {
        if (utils == null) {
            synchronized (MMKVUtils.class) {
                utils = new MMKVUtils();
            }
        }
        return utils;
    }

    /**
     * Fetches the file from the application instance on every call, so the application must exist
     * before any read or write.
     */
    private SharedPreferences sp() {
        return AppApplication.getInstance().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * apply() writes to disk in the background, but the next getBoolean already sees the new
     * value.
     */
    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
