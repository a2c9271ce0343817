/*
 * Loads a full-screen video ad for a slot id and shows it right after it loads, with callbacks
 * that only log. One shared instance comes from getInstance; showAD stores the id and starts the
 * load, the load callback stores the ad and shows it on the activity given to showAD, and
 * destoryAd releases the stored ad through its mediation manager. The load and show path matches
 * AdChaPingAppLooperUtils, but nothing is reported back to a caller.
 */
package com.dorlaro.szbjiaokao.leon.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 首页插屏广告
 */
public class AdChaPingUtils {

    private String mMediaId;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    /**
     * Shared instance; every caller works on the same stored ad and media id.
     */
    private static AdChaPingUtils utils;

    private final String TAG = "ad_cha_ping_utils";

    public AdChaPingUtils() {

    }

    public static AdChaPingUtils getInstance() {
        if(utils == null){
            synchronized (AdChaPingUtils.class){
                utils = new AdChaPingUtils();
            }
        }
        return utils;
    }

    public void showAD(Activity activity , String mediaId) {
        // Stored in a field because loadInterstitialFullAd reads the id from there.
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

        // Rebuilt on each load, so the load callback shows the ad on the activity of the latest
        // showAD call.
        initListeners(activity);

        adNativeLoader.loadFullScreenVideoAd(adSlot , mFullScreenVideoListener);
    }

    private void showInterstitialFullAd(Activity activity) {

        // Returns without showing when no ad has been stored.
        if (mTTFullScreenVideoAd == null) {
            Log.d(TAG,"请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // Listener attached before showing so close and click events are logged.
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener( mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    private void initListeners(Activity activity) {

        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failures are only logged; the caller gets no signal and nothing is shown.
                Log.e(TAG, "onError code = " + code + " msg = " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG,"InterstitialFull onFullScreenVideoLoaded");
                // The ad is stored before showing so the null check passes and destoryAd can reach
                // it later.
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
                // Close is only logged; releasing the ad is left to destoryAd.
                Log.d(TAG, "首页插图广告关闭");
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

    /**
     * 销毁已加载的广告
     */
    public void destoryAd(){
        // Does nothing when no ad has loaded; otherwise destroys the most recently stored ad,
        // which may be the one passed to onFullScreenVideoCached.
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();
        }
    }
}
