/*
 * Two callbacks; YesNoDialog calls onConfirm with the value stored through setData.
 */
package com.dorlaro.szbjiaokao.leon.listener;

/**
 * 确定或取消
 */
public interface OnYesNoListener {

    void onCancel();

    void onConfirm(int data);
}
