package com.dorlaro.szbjiaokao.leon.ad;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告归因上报（stand-in: no attribution service; each event is logged and kept in a list).
 * vipPayEvent may be called from a worker thread, so the list is guarded.
 */
public class AdSparkUtils {

    private static AdSparkUtils utils;

    private final String TAG = "ad_spark";

    private final List<String> events = new ArrayList<>();

    public static AdSparkUtils getInstance() {
        if (utils == null) {
            synchronized (AdSparkUtils.class) {
                utils = new AdSparkUtils();
            }
        }
        return utils;
    }

    /** 同意隐私协议后初始化 */
    public void init(Application application) {
        record("init", application);
    }

    /** 进入首页：激活事件 */
    public void initAdSpark(Context context) {
        record("active", context);
    }

    /** 会员支付事件 */
    public void vipPayEvent(Context context) {
        record("pay", context);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private synchronized void record(String event, Context context) {
        events.add(event);
        Log.d(TAG, event + " " + context.getPackageName());
    }
}
