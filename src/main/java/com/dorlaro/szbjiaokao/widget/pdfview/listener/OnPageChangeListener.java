/*
 * Receives the new current page index and the total page count.
 */
package com.dorlaro.szbjiaokao.widget.pdfview.listener;

/**
 * 当前页改变（滚动时）
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
