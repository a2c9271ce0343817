package com.dorlaro.szbjiaokao.leon.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.leon.ad.AdChaPingAppLooperUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;

/**
 * 应用内轮播广告页：显示轮播插屏，关闭后结束页面
 */
public class AppLooperAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_looper_ad);
        // Until the ad shows (or if it fails to load) a tap on the dim page closes it.
        findViewById(R.id.app_looper_ad_root).setOnClickListener(v -> finish());

        AdChaPingAppLooperUtils.getInstance(() -> {
            SPUtils.getInstance(AppLooperAdActivity.this).setAppLooperAdClose(true);
            finish();
        }).showAD(this, SPUtils.getInstance(this).getAppLooperAdId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load error never calls onAdClose, and back or finishAdActivity can end the page too:
        // in every case the looper may count again.
        SPUtils.getInstance(this).setAppLooperAdClose(true);
    }
}
