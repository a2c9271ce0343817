/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.base.toast;

import android.widget.Toast;

import com.dorlaro.szbjiaokao.AppApplication;

public final class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
