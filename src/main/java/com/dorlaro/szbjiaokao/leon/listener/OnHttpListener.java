/*
 * Result callback: onSuccess receives the raw JSON string, onError the Throwable.
 */
package com.dorlaro.szbjiaokao.leon.listener;

public interface OnHttpListener {
    void onError(Throwable e);

    void onSuccess(String json);
}
