/*
 * Entry point that starts a new POST request builder on each call.
 */
package com.base.https;

import android.content.Context;

import com.base.https.request.PostRequest;

public final class EasyHttp {

    public static PostRequest post(Context context) {
        return new PostRequest();
    }
}
