/*
 * One no-argument callback, onAdClose, with no result passed back.
 */
package com.dorlaro.szbjiaokao.leon.listener;

/**
 * 插屏广告关闭监听
 */
public interface OnAdChaPingAppLooperListener {
    void onAdClose();
}
