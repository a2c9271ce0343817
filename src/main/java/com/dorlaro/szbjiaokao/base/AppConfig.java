/*
 * Reads identity values for the running package from the PackageManager through the application
 * singleton, returning an empty string when the package lookup fails.
 */
package com.dorlaro.szbjiaokao.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dorlaro.szbjiaokao.AppApplication;

/**
 * App 配置：包名、渠道号、版本名，均取自清单
 */
public final class AppConfig {

    public static String getPackageName() {
        return AppApplication.getInstance().getPackageName();
    }

    /**
     * 渠道号：清单 meta-data AGENT_ID
     */
    public static String getAgentId() {
        try {
            ApplicationInfo info = AppApplication.getInstance().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Missing metadata gives ""; a bundle without AGENT_ID gives the text "null", and a
            // numeric value comes back as its digits, 1001 becoming "1001".
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("AGENT_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName() {
        try {
            return AppApplication.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
