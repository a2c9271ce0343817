/*
 * Bundles app-level actions that mostly forward to HttpUtils and AdSparkUtils, reached through one
 * lazily created shared instance. splashInit starts the ad SDK and then issues the startup
 * configuration requests in a fixed order. shuangDianVpn checks the active network for a VPN
 * transport and the files directory for a non-primary user path, then reports both flags in one
 * call. feedback and vipPayEventAdSpark forward their arguments unchanged.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.dorlaro.szbjiaokao.leon.ad.AdSparkUtils;

/**
 * 启动初始化、vpn/双开上报、意见反馈
 */
public class AppUtils {

    private static AppUtils utils;

    public static AppUtils getInstance() {
        if (utils == null) {
            synchronized (AppUtils.class) {
                utils = new AppUtils();
            }
        }
        return utils;
    }

    /**
     * 同意隐私协议后：初始化 SDK，并请求启动时要用的配置；oaidConfig 最终发出 SplashOaidEvent
     */
    public void splashInit(Application application) {
        // The ad SDK is initialised before any of the configuration requests below are issued.
        AdSparkUtils.getInstance().init(application);
        HttpUtils.getInstance().getFeatureList(application);
        HttpUtils.getInstance().sceneConfig(application);
        HttpUtils.getInstance().scenePraise(application);
        HttpUtils.getInstance().expireStatus(application);
        HttpUtils.getInstance().saveAppInfo(application);
        HttpUtils.getInstance().wechatConfig(application);
        HttpUtils.getInstance().vipInfo(application);
        HttpUtils.getInstance().oaidConfig(application);
    }

    /**
     * 上报是否开着 vpn、是否被双开；vpn 只上报一次
     */
    public void shuangDianVpn(Context context) {
        // isVpn is true only while a VPN is active and the stored vpn_http_up flag is still false;
        // this method reads that flag but never sets it.
        boolean isVpn = isVpnConnected(context) && !SPUtils.getInstance(context).getVpnHttpUp();
        boolean isDouble = isDoubleOpen(context);
        Log.d("app_vpn", "isVpn " + isVpn + " , isDouble " + isDouble);
        HttpUtils.getInstance().vpn(context, isVpn, isDouble);
    }

    private boolean isVpnConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each step falls back to null, so a missing ConnectivityManager or no active network
        // yields false instead of throwing.
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * 双开应用的数据目录不在 /data/user/0 或 /data/data 下
     */
    private boolean isDoubleOpen(Context context) {
        String path = context.getFilesDir().getPath();
        // Example: a files path of /data/user/10/<pkg>/files starts with /data/ but with neither
        // primary prefix, so this returns true; a path under /data/user/0/ returns false, and so
        // does any path outside /data/.
        return path.startsWith("/data/") && !path.startsWith("/data/user/0/") && !path.startsWith("/data/data/");
    }

    /**
     * Passes the context and the content, type, contact and url strings straight to
     * HttpUtils.feedback in the same order.
     */
    public void feedback(Context context, String content, String type, String contact, String url) {
        HttpUtils.getInstance().feedback(context, content, type, contact, url);
    }

    /**
     * Forwards to AdSparkUtils with no checks of its own.
     */
    public void vipPayEventAdSpark(Context context) {
        AdSparkUtils.getInstance().vipPayEvent(context);
    }
}
