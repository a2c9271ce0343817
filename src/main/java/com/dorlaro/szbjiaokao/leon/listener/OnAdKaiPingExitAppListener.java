/*
 * One no-argument callback, onAdClose, with no result passed back.
 */
package com.dorlaro.szbjiaokao.leon.listener;

/**
 * 退出APP弹窗广告关闭
 */
public interface OnAdKaiPingExitAppListener {
    void onAdClose();
}
