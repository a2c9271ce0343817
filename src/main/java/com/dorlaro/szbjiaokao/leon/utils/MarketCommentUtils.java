/*
 * Runs a background polling task that posts MarketCommentEvent on the default EventBus while the
 * stored comment scene is enabled, and opens the app's market page on request. The poller re-reads
 * its limits from SPUtils on each tick and uses the stored showing flag as a gate, so only one
 * prompt is outstanding at a time. marketComment records a timestamp that
 * SPUtils.getMarketCommentTime measures against the clock.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.dorlaro.szbjiaokao.leon.event.MarketCommentEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 好评去广告：弹窗场景的轮询，以及跳转应用市场
 */
public class MarketCommentUtils {

    private static MarketCommentUtils utils;

    /**
     * Assigned once when polling starts; while it is non-null, later calls to
     * marketCommentLooperTask return without scheduling a second task.
     */
    private Timer timer;
    /**
     * 本次启动已弹出的次数
     */
    private int showCount;

    public static MarketCommentUtils getInstance() {
        if (utils == null) {
            synchronized (MarketCommentUtils.class) {
                utils = new MarketCommentUtils();
            }
        }
        return utils;
    }

    /**
     * 弹窗场景开启且未好评时，每隔 AdSceneLooperSecond 秒发出 MarketCommentEvent，最多 MarketCommentShowCount 次
     */
    public void marketCommentLooperTask(Activity activity) {
        // The anonymous task captures sp and re-reads it on every tick, so changed limits apply on
        // the next run, except the interval, which is fixed when the task is scheduled.
        SPUtils sp = SPUtils.getInstance(activity);
        int second = sp.getAdSceneLooperSecond();
        Log.d("market_comment", "status " + sp.getAdSceneStatus() + " , second " + second + " , count " + sp.getMarketCommentShowCount());
        if (sp.getAdSceneStatus() != 1 || second <= 0 || timer != null) {
            return;
        }
        timer = new Timer();
        // With second = 30, the first run comes 30000 ms after scheduling and then every 30000 ms;
        // multiplying by 1000L keeps the product a long.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked before posting, so a comment made or a cap reached between ticks stops
                // the task on its next run; cancel() here is TimerTask.cancel, which stops this
                // task's further runs.
                if (sp.getMarketCommented() || showCount >= sp.getMarketCommentShowCount()) {
                    cancel();
                    return;
                }
                // This runs on the Timer's background thread, so the event is posted from that
                // thread; showCount rises only when an event is actually posted.
                if (!sp.getMarketCommentShowing()) {
                    showCount++;
                    sp.setMarketCommentShowing(true);
                    EventBus.getDefault().post(new MarketCommentEvent());
                }
            }
        }, second * 1000L, second * 1000L);
    }

    /**
     * 打开本应用的市场页，并记下跳转时间
     */
    public void marketComment(Activity activity) {
        // The jump time is stored before the launch, so it is set even when no market app can take
        // the intent.
        SPUtils.getInstance(activity).setMarketCommentJumpTime(System.currentTimeMillis());
        // The market URI names this app's package; if no activity handles it, startActivity throws
        // ActivityNotFoundException, which the catch turns into a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "尚未安装应用市场，无法评分", Toast.LENGTH_SHORT).show();
        }
    }
}
