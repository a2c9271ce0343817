/*
 * Enum with one constant for how pages scale to fit.
 */
package com.dorlaro.szbjiaokao.widget.pdfview.util;

/**
 * 页面适配方式：WIDTH 为按视图宽度缩放
 */
public enum FitPolicy {
    WIDTH
}
