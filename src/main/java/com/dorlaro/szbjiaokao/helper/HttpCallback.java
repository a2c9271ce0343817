/*
 * Passes each success result and each failure exception straight on to the wrapped listener,
 * unchanged; that listener must not be null.
 */
package com.dorlaro.szbjiaokao.helper;

import com.base.https.listener.OnHttpListener;

/**
 * 请求回调包装，把结果转给页面的监听
 */
public final class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<T> listener;

    public HttpCallback(OnHttpListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSucceed(T result) {
        listener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        listener.onFail(e);
    }
}
