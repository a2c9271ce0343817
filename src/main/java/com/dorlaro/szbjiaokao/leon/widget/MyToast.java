/*
 * Shows msg as a short toast built from the application context instead of the passed one.
 */
package com.dorlaro.szbjiaokao.leon.widget;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
