/*
 * Returns screen dimensions in pixels: the width comes from the context's resource display
 * metrics, and the height from the default display's real metrics.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtils {

    private static ScreenUtils utils;

    public static ScreenUtils getInstance() {
        if (utils == null) {
            synchronized (ScreenUtils.class) {
                utils = new ScreenUtils();
            }
        }
        return utils;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕真实高度，含状态栏与导航栏
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills the metrics with the full size of the display rather than the area
        // given to the app; this method is static, so it needs no instance.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
