/*
 * Two callbacks: onAdClose for a normal close, onAdError on failure.
 */
package com.dorlaro.szbjiaokao.leon.listener;

/**
 * 插屏广告关闭或出错监听
 */
public interface OnAdChaPingListener {
    void onAdClose();

    void onAdError();
}
