/*
 * Holds the app-wide singleton and sets up libraries, then counts activity starts and stops to
 * decide when the app leaves and re-enters the foreground. Leaving switches the looper-ad
 * preference off and marks the app as backgrounded. The next first start switches it back on and,
 * when every gate passes, lays a splash ad over that activity. The overlay is removed and
 * MediationForegroundCloseEvent posted on close or failure. It also tracks the open looper ad page
 * so it can be finished, and starts the ad SDK, reporting the outcome over EventBus.
 */
package com.dorlaro.szbjiaokao;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorlaro.szbjiaokao.leon.activity.AppLooperAdActivity;
import com.dorlaro.szbjiaokao.leon.event.GromoreInitEvent;
import com.dorlaro.szbjiaokao.leon.event.MediationForegroundCloseEvent;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * Tracks foreground/background by the count of started activities: the looper ad may show only in
 * the foreground, and a return to the foreground after the splash shows the background splash ad.
 */
public class AppApplication extends Application {

    private static final String TAG = "app_application";

    /**
     * Set in onCreate, so getInstance returns null only before the application has been created.
     */
    private static AppApplication instance;

    /**
     * Activities between onStart and onStop; 0 when none is started.
     */
    private int startedCount;
    /**
     * Set when the count falls to 0 outside a configuration change and cleared on the next first
     * start; it starts false, so the launch itself shows no back-to-foreground ad.
     */
    private boolean inBackground;
    /** No back-to-foreground ad while true. */
    private boolean unShowBackAd;
    private BroadcastReceiver networkReceiver;
    /**
     * The live looper ad page or null; cleared when that page is destroyed, so finishAdActivity
     * does not act on a destroyed page.
     */
    private Activity adActivity;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof AppLooperAdActivity) {
                    // Only the most recently created looper ad page is tracked; an earlier one is
                    // replaced.
                    adActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Only the 0-to-1 step counts as coming back, because a new activity starts before
                // the old one stops: A starts (1), B starts (2), A stops (1) shows no ad.
                if (startedCount == 1) {
                    SPUtils.getInstance(activity).setShowAppLooperAd(true);
                    if (inBackground) {
                        inBackground = false;
                        showBackgroundAd(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // A configuration change restarts the activity at once: not a trip to the background.
                if (startedCount == 0 && !activity.isChangingConfigurations()) {
                    inBackground = true;
                    SPUtils.getInstance(activity).setShowAppLooperAd(false);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == adActivity) {
                    adActivity = null;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Registered once; tells the user when the network is lost.
     */
    public void registerNetworkReceiver() {
        // A second call returns here, so only one receiver is registered.
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // No active network, or one not connected, counts as lost; a connected network
                // shows nothing.
                if (info == null || !info.isConnected()) {
                    Toast.makeText(context, "网络连接已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Starts the ad SDK, then posts GromoreInitEvent with the outcome.
     */
    public void initGromore() {
        // init configures the SDK with the app name; start then runs asynchronously, and the
        // callbacks report whether it became ready.
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appName(getString(R.string.app_name))
                .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG, "ad sdk start success");
                // Subscribers to GromoreInitEvent get true here and false on failure, so ad
                // loading can wait for this result.
                EventBus.getDefault().post(new GromoreInitEvent(true));
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "ad sdk start fail " + code + " , " + msg);
                EventBus.getDefault().post(new GromoreInitEvent(false));
            }
        });
    }

    /**
     * Finishes the looper ad page if one is open.
     */
    public void finishAdActivity() {
        if (adActivity != null) {
            adActivity.finish();
        }
    }

    /**
     * While true, a return to the foreground shows no splash ad; it holds until set again.
     */
    public void setUnShowBackAd(boolean unShowBackAd) {
        this.unShowBackAd = unShowBackAd;
    }

    /**
     * 后台返回前台的开屏广告：铺在当前页面上，关闭（或失败）后移除并发 MediationForegroundCloseEvent
     */
    private void showBackgroundAd(Activity activity) {
        SPUtils sp = SPUtils.getInstance(activity);
        // Any one gate skips the ad: the flag, an unfinished welcome page, the background-ad
        // switch off, or an SDK not yet ready. Skipping adds no overlay and posts no close event.
        if (unShowBackAd || !sp.getWelcomePageFinish() || !sp.getBackgroundAdShow() || !TTAdSdk.isSdkReady()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout host = new FrameLayout(activity);
        // Takes the touches meant for the page underneath while the ad is up.
        host.setClickable(true);
        // -1 by -1 is MATCH_PARENT both ways, and the host is added last, so it covers the whole
        // content area above the page's own views.
        content.addView(host, new FrameLayout.LayoutParams(-1, -1));

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sp.getBackgroudAd())
                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                .build();
        // Loading is asynchronous; the host stays empty and clickable until render success adds
        // the splash view or a failure removes the host.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens on load; the view is added only once rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "background splash load fail " + error.getMsg());
                closeBackgroundAd(content, host);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d(TAG, "background splash show");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Every close, whatever closeType, removes the overlay and posts the
                        // event.
                        closeBackgroundAd(content, host);
                    }
                });
                host.addView(ad.getSplashView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.e(TAG, "background splash render fail " + error.getMsg());
                closeBackgroundAd(content, host);
            }
        }, 3500);
    }

    /**
     * Shared by close and both failure paths, so listeners get one close event however the ad
     * ends.
     */
    private void closeBackgroundAd(ViewGroup content, FrameLayout host) {
        content.removeView(host);
        EventBus.getDefault().post(new MediationForegroundCloseEvent());
    }
}
