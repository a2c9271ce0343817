/*
 * Writes debug lines to logcat under the EasyHttp tag; a null message prints "null".
 */
package com.base.https;

import android.util.Log;

public final class Logger {

    public static void d(String msg) {
        Log.d("EasyHttp", String.valueOf(msg));
    }
}
