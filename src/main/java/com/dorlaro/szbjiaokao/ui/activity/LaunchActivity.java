/*
 * Launch screen that first checks a stored privacy agreement, then runs a startup chain driven by
 * EventBus events. SplashOaidEvent calls shuangDianVpn, SplashVpnEvent requests the ad config, and
 * AdConfigEvent either initialises the ad SDK or goes straight to the main screen.
 * GromoreInitEvent and SplashAdEvent then decide whether one or two splash ads are shown before
 * that jump. Meanwhile a Timer posts a progress event every 100 ms, which is drawn on the progress
 * bar capped at 95 until onDestroy stops the timer.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.db.DbHelper;
import com.dorlaro.szbjiaokao.AppApplication;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.helper.MMKVUtils;
import com.dorlaro.szbjiaokao.leon.ad.AdKaiPingSecondUtils;
import com.dorlaro.szbjiaokao.leon.ad.AdKaiPingUtils;
import com.dorlaro.szbjiaokao.leon.event.AdConfigEvent;
import com.dorlaro.szbjiaokao.leon.event.GromoreInitEvent;
import com.dorlaro.szbjiaokao.leon.event.SplashAdEvent;
import com.dorlaro.szbjiaokao.leon.event.SplashOaidEvent;
import com.dorlaro.szbjiaokao.leon.event.SplashProgressEvent;
import com.dorlaro.szbjiaokao.leon.event.SplashVpnEvent;
import com.dorlaro.szbjiaokao.leon.listener.OnAdKaiPingSecondListener;
import com.dorlaro.szbjiaokao.leon.utils.AppUtils;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.fragment.PrepareExamFragment;
import com.dorlaro.szbjiaokao.widget.dialog.PrivacyProtocolDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends MActivity {

    private Timer timer;
    private TimerTask task;
    private SplashProgressEvent event;
    /**
     * Raised by one on each timer tick, so the first tick reports 18. The bar reaches its cap of
     * 95 on tick 78, about 7.7 s after the first tick.
     */
    private int taskCount = 17;

    /**
     * One-shot guards, so each of the first three steps runs once even if its event is posted
     * again.
     */
    private boolean isOaid, isVpn, isAdConfig;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.ad_layout)
    FrameLayout ad_layout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initData() {
        // The welcome-page flag stays false until onDestroy sets it to true.
        AppApplication.getInstance().registerNetworkReceiver();
        SPUtils.getInstance(LaunchActivity.this).setWelcomePageFinish(false);

        //第一次进行隐私协议弹窗
        isAgreePrivacyProtocol();
    }

    /**
     * 首次单独弹协议
     */
    private void isAgreePrivacyProtocol() {
        // Agreement is stored in MMKV, so the dialog shows only until the first agree; declining
        // closes the screen before any startup work runs.
        boolean isAgree = MMKVUtils.get().getBoolean("isAgreePrivacyProtocol", false);
        if (isAgree) {
            initSdk();
        } else {
            new PrivacyProtocolDialog.Builder(getContext())
                    .setListener((dialog, agree) -> {
                        if (agree) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            MMKVUtils.get().putBoolean("isAgreePrivacyProtocol", true);
                            initSdk();
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            finish();
                        }
                    }).show();
        }
    }

    private void initSdk() {
        // The timer starts first so the bar moves while splashInit and the database named by
        // R.string.dbName are set up.
        startTimerTask();
        AppUtils.getInstance().splashInit(AppApplication.getInstance());

        DbHelper.getInstance().init(AppApplication.getInstance(), getString(R.string.dbName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashOaidEvent(SplashOaidEvent event) {
        if (isOaid) {
            return;
        }

        isOaid = true;
        AppUtils.getInstance().shuangDianVpn(LaunchActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashVpnEvent(SplashVpnEvent event) {
        if (isVpn) {
            return;
        }

        isVpn = true;
        HttpUtils.getInstance().adConfig(LaunchActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adConfigEvent(AdConfigEvent event) {
        if (isAdConfig) {
            return;
        }
        isAdConfig = true;

        Log.d("splash_aty", "是否初始化广告SDK " + SPUtils.getInstance(LaunchActivity.this).getAdSDKInit());
        // When the stored flag is false, ads are skipped and the main screen opens at once.
        if (SPUtils.getInstance(LaunchActivity.this).getAdSDKInit()) {
            AppApplication.getInstance().initGromore();
        } else {
            pageJump();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gromoreInitEvent(GromoreInitEvent event) {
        Log.d("splash_aty", "gromoreInitEvent() " + (event.isInitSuccess() && SPUtils.getInstance(LaunchActivity.this).getSplashAdShow()));

        // The first splash ad is shown only if SDK init succeeded and the splash flag is set; in
        // every other case the app moves straight on.
        if (event.isInitSuccess() && SPUtils.getInstance(LaunchActivity.this).getSplashAdShow()) {
            Log.e("splash_aty", "开屏广告");
            AdKaiPingUtils.getInstance().showAd(LaunchActivity.this, SPUtils.getInstance(LaunchActivity.this).getHomeSplashAd(), ad_layout);
        } else {
            Log.d("splash_aty", "gromoreInitEvent() pageJump");
            pageJump();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdEvent(SplashAdEvent event) {
        Log.d("splash_aty", "splashAdEvent()");
        // The second splash ad is optional; when shown, its close callback performs the jump.
        if (SPUtils.getInstance(LaunchActivity.this).getSplashSecondAdShow()) {
            AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                @Override
                public void onAdClose() {
                    pageJump();
                }
            }).showAd(LaunchActivity.this, SPUtils.getInstance(LaunchActivity.this).getSplashSecondAdId(), ad_layout);
        } else {
            pageJump();
        }
    }

    /**
     * Opens the main screen on PrepareExamFragment and finishes this one, which triggers onDestroy
     * and stops the timer.
     */
    private void pageJump() {
        MainActivity.start(getContext(), PrepareExamFragment.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.getInstance(LaunchActivity.this).setWelcomePageFinish(true);

        stopTimerTask();
    }

    /**
     * Same jump as pageJump, but after 1000 ms and skipped if the activity is already finishing.
     */
    private void goHome() {
        postDelayed(() -> {
            if (!isFinishing()) {
                // 进入主页
                MainActivity.start(getContext(), PrepareExamFragment.class);
                finish();
            }
        }, 1000);
    }

    private void startTimerTask() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so any old pair is cancelled
        // and dropped and fresh ones are made below.
        stopTimerTask();

        if (event == null) {
            event = new SplashProgressEvent();
        }

        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            // Runs on the Timer thread and posts the same event object each tick; progressChange
            // gets it on the main thread because of its MAIN thread mode.
            task = new TimerTask() {
                @Override
                public void run() {
                    taskCount = taskCount + 1;
                    event.setProgress(Math.max(taskCount, 17));
                    EventBus.getDefault().post(event);

                }
            };
        }

        timer.schedule(task, 0, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void progressChange(SplashProgressEvent event) {
        Log.e("splash_task", "taskCount " + Math.min(95, event.getProgress()));
        // The cap of 95 keeps the bar short of full however long the startup chain takes.
        progress_bar.setProgress(Math.min(95, event.getProgress()));
    }

    /**
     * Nulling both fields lets the next startTimerTask build new objects instead of reusing
     * cancelled ones.
     */
    private void stopTimerTask() {

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
