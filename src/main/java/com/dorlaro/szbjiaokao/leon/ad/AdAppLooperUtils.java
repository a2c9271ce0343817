/*
 * Counts down a repeating interval on a background timer and, when it reaches zero, opens
 * AppLooperAdActivity if a set of stored flags allows it. getInstance must be called first: it
 * saves the context and the interval from SPUtils into static fields, then creates the single
 * instance and a handler bound to the calling thread's looper. appLooperAd starts a one-second
 * Timer whose task decrements count and posts message 1, and MyHandler turns that message into a
 * showAd call. The stored close flag links the parts: appLooperAd sets it true so the countdown
 * reloads, and showAd clears it after opening the ad.
 */
package com.dorlaro.szbjiaokao.leon.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlaro.szbjiaokao.leon.activity.AppLooperAdActivity;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AdAppLooperUtils {

    private static Context context;

    /**
     * Seconds left before the next ad attempt; set to 0 by the constructor and afterwards changed
     * only inside the timer task.
     */
    private int count;
    private TimerTask task;
    private Timer timer;
    /**
     * Set once scheduling succeeds so later appLooperAd calls skip scheduling, since Timer rejects
     * the same TimerTask a second time with IllegalStateException.
     */
    private boolean isTaskRuning;
    private static AdAppLooperUtils utils;

    private static MyHandler myHandler;

    public AdAppLooperUtils() {
        count = 0;
    }

    /**
     * Read from SPUtils on every getInstance call; the timer task reads it only when reloading
     * count, so a new value takes effect at the next reload.
     */
    private static int looperTime;

    public static AdAppLooperUtils getInstance(Context c) {
        context = c;
        looperTime = SPUtils.getInstance(context).getAppLooperAdTime();
        if(utils == null){
            synchronized (AdAppLooperUtils.class){
                utils = new AdAppLooperUtils();
            }
        }
        if(myHandler == null){
            // Handler built without a Looper argument binds to the looper of the thread making
            // this first call, so showAd runs on that thread.
            myHandler = new MyHandler(utils);
        }
        return utils;
    }

    public void appLooperAd() {
        // The flag is set before the show check, so it is true even when this call returns early.
        SPUtils.getInstance(context).setAppLooperAdClose(true);
        Log.d("app_looper_ad", "======================>   appLooperAdShow " + SPUtils.getInstance(context).getAppLooperAdShow() + " , 间隔时间 " + SPUtils.getInstance(context).getAppLooperAdTime());
        if(!SPUtils.getInstance(context).getAppLooperAdShow()){
            return;
        }
        if(!isTaskRuning){
            if(timer == null){
                timer = new Timer();
            }
            if(task == null){
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // Reload needs both the flag and a count of 0. Example with looperTime 3:
                        // tick one reloads to 3 and decrements to 2, tick two gives 1, tick three
                        // gives 0 and posts the message.
                        if(SPUtils.getInstance(context).getAppLooperAdClose()){
                            if(count == 0){
                                count = looperTime;
                            }
                        }
                        if(count > 0){
                            count --;
                            count = Math.max(count , 0);
                        }
                        Log.e("app_looper_count", "count--> " + count);
                        // While count stays 0, whether because the flag is false after an ad
                        // opened or because looperTime is 0, a message is posted every second and
                        // showAd filters it through the flags.
                        if(count == 0){
                            //发送消息到主线程
                            myHandler.obtainMessage(1).sendToTarget();
                        }
                    }
                };
            }
            timer.schedule(task , 0 ,1 * 1000);
            isTaskRuning = true;
        }
    }

    /**
     * Opens the ad only when the close flag, the show-ad flag and the SDK-initialised flag are all
     * true and none of the three market-comment flags is true.
     */
    private void showAd() {
        Log.e("app_looper_ad", "isAdClose " + SPUtils.getInstance(context).getAppLooperAdClose() + " , showAppLooperAd " + SPUtils.getInstance(context).getShowAppLooperAd() + " , appLooperAdShow " + SPUtils.getInstance(context).getAppLooperAdShow());
        if (SPUtils.getInstance(context).getAppLooperAdClose()) {
            if (SPUtils.getInstance(context).getShowAppLooperAd()) {
                if(SPUtils.getInstance(context).getAdSDKInit()){
                    if(!SPUtils.getInstance(context).getMarketCommented()){
                        if(!SPUtils.getInstance(context).getMarketCommentShowing()){
                            if(!SPUtils.getInstance(context).getMarketCommentFloatJumping()){
                                Log.e("app_looper_ad", "*** app looper ad ***");
                                Intent intent = new Intent(context, AppLooperAdActivity.class);
                                // NEW_TASK lets startActivity work when context is not an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                                // Clearing the flag stops the timer task from reloading count, so
                                // no further ad opens until the flag is set true again.
                                SPUtils.getInstance(context).setAppLooperAdClose(false);
                            }
                        }
                    }
                }
            }
        }
    }

    private static class MyHandler extends Handler{
        /**
         * Weak reference so the static handler does not by itself keep the instance reachable.
         */
        WeakReference<AdAppLooperUtils> weakReference;

        public MyHandler(AdAppLooperUtils utils) {
            weakReference =  new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message message) {
            AdAppLooperUtils utils = weakReference.get();
            switch (message.what){
                // Only message 1 is handled; any other what value is ignored.
                case 1:
                    utils.showAd();
                    break;
            }
        }
    }

}
