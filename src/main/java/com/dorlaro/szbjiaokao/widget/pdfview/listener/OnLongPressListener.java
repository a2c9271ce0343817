/*
 * Callback taking the MotionEvent of a long press.
 */
package com.dorlaro.szbjiaokao.widget.pdfview.listener;

import android.view.MotionEvent;

public interface OnLongPressListener {
    void onLongPress(MotionEvent e);
}
