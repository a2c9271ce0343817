/*
 * Receives one request's outcome: a result on success, an exception otherwise.
 */
package com.base.https.listener;

/**
 * 请求回调，在主线程回调
 */
public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);
}
