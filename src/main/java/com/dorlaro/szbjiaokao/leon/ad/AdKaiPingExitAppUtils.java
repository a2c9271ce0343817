/*
 * Loads a splash ad into a caller's FrameLayout and signals its end to a listener through
 * onAdClose, whether the ad closes, fails to load or fails to render. getInstance stores the
 * listener statically, replacing any earlier one, and returns the shared instance. showAd builds a
 * slot sized to the screen, rebuilds both listeners around the given container, then starts the
 * load. On render success the splash view is moved into the container and the interaction listener
 * is attached, so the later close is reported through the same onAdClose call.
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
import com.dorlaro.szbjiaokao.leon.listener.OnAdKaiPingExitAppListener;
import com.dorlaro.szbjiaokao.leon.utils.ScreenUtils;
import com.dorlaro.szbjiaokao.leon.utils.UIUtils;

/**
 * 启动页广告
 */
public class AdKaiPingExitAppUtils {

    /**
     * Static and replaced on every getInstance call; each of the three end paths checks it for
     * null before calling.
     */
    private static OnAdKaiPingExitAppListener onAdKaiPingExitAppListener;
    private static AdKaiPingExitAppUtils utils;

    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    private final String TAG = "ad_kai_ping_utils";

    /**
     * Holds the most recently rendered splash ad.
     */
    private CSJSplashAd mCsjSplashAd;

    public AdKaiPingExitAppUtils() {

    }

    public static AdKaiPingExitAppUtils getInstance(OnAdKaiPingExitAppListener onAdKaiPingExitAppListener){
        AdKaiPingExitAppUtils.onAdKaiPingExitAppListener = onAdKaiPingExitAppListener;
        if(utils == null){
            synchronized (AdKaiPingExitAppUtils.class){
                utils = new AdKaiPingExitAppUtils();
            }
        }
        return utils;
    }

    public void showAd(Context context , String adId , FrameLayout container){
        MediationAdSlot mMediationAdSlot = new MediationAdSlot.Builder()
                .setSplashPreLoad(true)
                .build();
        Log.d(TAG, "ad_id " + adId);
        Log.d("ad_gromore", "启动页广告位id " + adId);
        // Requested image size is the screen width by the real screen height, so the ad is asked
        // to fill the whole screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setMediationAdSlot(mMediationAdSlot)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(context), ScreenUtils.getScreenRealHeight(context))
                .build();
        // 创建TTAdNative对象
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);

        // Listeners must be built before the load so mCSJSplashAdListener is non-null and captures
        // this container.
        initListeners(container);

        // 3500 is passed as the SDK's load timeout.
        adNativeLoader.loadSplashAd(adSlot , mCSJSplashAdListener , 3500);
    }

    private void initListeners(FrameLayout container) {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                Log.d(TAG, "onSplashRenderSuccess");
                mCsjSplashAd = splashAd;
                // Attached before the view goes on screen so onSplashAdClose reaches
                // mCSJSplashInteractionListener.
                splashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View view = splashAd.getSplashView();
                Log.d("ad_kp", "width " + container.getWidth() + " , height " + container.getHeight());
                // A View can have only one parent, so it is detached first; addView would
                // otherwise throw IllegalStateException.
                UIUtils.removeFromParent(view);
                // Clearing the container leaves the splash view as its only child.
                container.removeAllViews();
                container.addView(view);
                // Read right after addView, before a layout pass, so these sizes may be 0 and are
                // used only for the log.
                int adWidth = view.getWidth();
                int adHeight = view.getHeight();
                Log.d("ad_kp", "adWidth " + adWidth + " , adHeight " + adHeight);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                Log.e(TAG, "onSplashRenderFail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // Render failure ends the flow the same way as a close, so the caller moves on
                // without the ad.
                if(onAdKaiPingExitAppListener != null){
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "onSplashLoadFail " + error.getCode() + " , " + error.getMsg());
                // Load failure also ends with onAdClose, so the caller needs only that one
                // callback to continue.
                if(onAdKaiPingExitAppListener != null){
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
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
                Log.d(TAG, "onSplashAdClose");
                // The normal end of a shown ad, reported with the same call as the failure paths.
                if(onAdKaiPingExitAppListener != null){
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }

        };
    }
}
