/*
 * Loads the launch splash ad from the ad SDK and shows it in a given container. showAd builds a
 * preloading slot sized to the real full screen and starts the load. On render success it attaches
 * the close listener and swaps the splash view into the container. A load success alone, a show or
 * a click posts nothing, so only the failure and close paths move the launch on.
 */
package com.dorlaro.szbjiaokao.leon.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.dorlaro.szbjiaokao.leon.event.SplashAdEvent;
import com.dorlaro.szbjiaokao.leon.utils.ScreenUtils;
import com.dorlaro.szbjiaokao.leon.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页广告（第一个开屏）
 * Load failure, render failure and close all post SplashAdEvent, so the launch chain goes on.
 */
public class AdKaiPingUtils {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdKaiPingUtils utils;

    private final String TAG = "ad_kai_ping_utils";

    public static AdKaiPingUtils getInstance() {
        if (utils == null) {
            synchronized (AdKaiPingUtils.class) {
                utils = new AdKaiPingUtils();
            }
        }
        return utils;
    }

    public void showAd(Context context, String adId, FrameLayout container) {
        MediationAdSlot mMediationAdSlot = new MediationAdSlot.Builder()
                .setSplashPreLoad(true)
                .build();
        Log.d("ad_gromore", "启动页广告位id " + adId);
        // The image size is the screen width by the real screen height, which covers the whole
        // display.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setMediationAdSlot(mMediationAdSlot)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(context), ScreenUtils.getScreenRealHeight(context))
                .build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);

        // Attached only after rendering succeeds, so close reports come only from a splash that
        // was actually placed.
        CSJSplashAd.SplashAdListener interactionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd splashAd) {
                Log.d(TAG, "onSplashAdShow");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd splashAd) {
                Log.d(TAG, "onSplashAdClick");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                Log.d(TAG, "onSplashAdClose " + closeType);
                EventBus.getDefault().post(new SplashAdEvent());
            }
        };

        // The last argument, 3500, is the load timeout in milliseconds.
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Left empty because the view is taken in onSplashRenderSuccess, after rendering.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "onSplashLoadFail " + error.getCode() + " , " + error.getMsg());
                EventBus.getDefault().post(new SplashAdEvent());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                Log.d(TAG, "onSplashRenderSuccess");
                splashAd.setSplashAdListener(interactionListener);
                View view = splashAd.getSplashView();
                // The view is detached from any old parent first, since a view can have only one
                // parent, and the container is cleared so it holds just the splash.
                UIUtils.removeFromParent(view);
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                Log.e(TAG, "onSplashRenderFail " + error.getCode() + " , " + error.getMsg());
                EventBus.getDefault().post(new SplashAdEvent());
            }
        }, 3500);
    }
}
