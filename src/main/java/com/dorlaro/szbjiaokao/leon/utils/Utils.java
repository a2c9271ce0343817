/*
 * Exposes the version name and the channel id from AppConfig and copies plain text to the system
 * clipboard, all through one lazily created shared instance.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dorlaro.szbjiaokao.base.AppConfig;

/**
 * 版本号、渠道号与剪贴板
 */
public class Utils {

    private static Utils utils;

    public static Utils getInstance() {
        if (utils == null) {
            synchronized (Utils.class) {
                utils = new Utils();
            }
        }
        return utils;
    }

    public String getVersion(Context context) {
        return AppConfig.getVersionName();
    }

    public String getChannelName(Context context) {
        // The channel name returned here is the agent id that AppConfig provides.
        return AppConfig.getAgentId();
    }

    /**
     * 复制文本到剪贴板
     */
    public void copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The ClipData label is the fixed string text; setPrimaryClip replaces whatever the
        // clipboard held before.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
