/*
 * Loads a full-screen video ad for a given slot id and shows it as soon as it loads, reporting its
 * close to a caller-supplied listener. getInstance stores that listener in a static field,
 * replacing any earlier one, and returns one shared instance. showAD saves the id, builds fresh
 * load and interaction listeners that capture the passed activity, and asks the SDK to load; the
 * load callback stores the ad and calls showInterstitialFullAd, which attaches the interaction
 * listener before showing.
 */
package com.dorlaro.szbjiaokao.leon.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dorlaro.szbjiaokao.leon.listener.OnAdChaPingAppLooperListener;

/**
 * 首页插屏广告
 */
public class AdChaPingAppLooperUtils {

    private String mMediaId;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    private static AdChaPingAppLooperUtils utils;
    /**
     * Static and overwritten by each getInstance call, so only the most recent caller receives
     * onAdClose.
     */
    private static OnAdChaPingAppLooperListener onAdChaPingAppLooperListener;

    private final String TAG = "ad_app_looper";

    public AdChaPingAppLooperUtils() {

    }

    public static AdChaPingAppLooperUtils getInstance(OnAdChaPingAppLooperListener listener){
        onAdChaPingAppLooperListener = listener;
        if(utils == null){
            synchronized (AdChaPingAppLooperUtils.class){
                utils = new AdChaPingAppLooperUtils();
            }
        }
        return utils;
    }

    public void showAD(Activity activity , String mediaId) {
        // Kept in a field because loadInterstitialFullAd reads the id from there instead of taking
        // it as a parameter.
        mMediaId = mediaId;
        loadInterstitialFullAd(activity);
    }

    private void loadInterstitialFullAd(Activity activity) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1) //必填参数，期望视频的播放方向
                .build();
        // 创建TTAdNative对象
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);

        // Listeners are rebuilt on every load so their callbacks use this call's activity; they
        // must exist before loadFullScreenVideoAd receives mFullScreenVideoListener.
        initListeners(activity);

        adNativeLoader.loadFullScreenVideoAd(adSlot , mFullScreenVideoListener);
    }

    private void showInterstitialFullAd(Activity activity) {

        // With no stored ad nothing is shown and the caller's listener is not called.
        if (mTTFullScreenVideoAd == null) {
            Log.d(TAG,"请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction listener is attached before showing so the close event reaches
        // onAdChaPingAppLooperListener.
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener( mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    private void initListeners(Activity activity) {

        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors are only logged; onAdChaPingAppLooperListener gets no call, so a
                // caller waiting for onAdClose hears nothing on failure.
                Log.e(TAG, "onError code = " + code + " msg = " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG,"InterstitialFull onFullScreenVideoLoaded");
                // Storing the ad first lets showInterstitialFullAd pass its null check.
                mTTFullScreenVideoAd = ad;
                showInterstitialFullAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG,"InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d(TAG,"InterstitialFull onFullScreenVideoCached");

                // The ad was already shown when it loaded; a second show of the same ad fails.
                mTTFullScreenVideoAd = ad;
            }
        };


        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d("home_ad", "InterstitialFull onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "首页插图广告关闭");
                // Null check because getInstance may have been passed null.
                if(onAdChaPingAppLooperListener != null){
                    onAdChaPingAppLooperListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "InterstitialFull onSkippedVideo");
            }
        };
    }
}
