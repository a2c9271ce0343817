/*
 * Requests the device OAID with a certificate URL. On success the value is stored through SPUtils
 * before SplashOaidEvent is posted, and on failure only a log line comes first.
 */
package com.dorlaro.szbjiaokao.leon.ad;

import android.content.Context;
import android.util.Log;

import com.dorlaro.szbjiaokao.leon.event.SplashOaidEvent;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.oaid.stub.OaidService;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取设备 OAID 并保存；成功或失败都发 SplashOaidEvent，启动流程继续
 */
public class OaidUtils {

    private static OaidUtils utils;

    private final String TAG = "oaid_utils";

    public static OaidUtils getInstance() {
        if (utils == null) {
            synchronized (OaidUtils.class) {
                utils = new OaidUtils();
            }
        }
        return utils;
    }

    /**
     * certUrl is passed through unchanged; the thread that the callbacks run on is chosen by
     * OaidService.
     */
    public void initOaid(Context context, String certUrl) {
        OaidService.requestOaid(context, certUrl, new OaidService.Callback() {
            @Override
            public void onOaid(String oaid) {
                Log.d(TAG, "oaid " + oaid);
                // Stored before the event is posted.
                SPUtils.getInstance(context).setOaid(oaid);
                EventBus.getDefault().post(new SplashOaidEvent());
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, "oaid fail " + msg);
                // Nothing is stored on failure, so any OAID saved earlier is kept.
                EventBus.getDefault().post(new SplashOaidEvent());
            }
        });
    }
}
