/*
 * One no-argument callback, onAdClose, with no result passed back.
 */
package com.dorlaro.szbjiaokao.leon.listener;

/**
 * 开屏广告关闭监听
 */
public interface OnAdKaiPingSecondListener {
    void onAdClose();
}
