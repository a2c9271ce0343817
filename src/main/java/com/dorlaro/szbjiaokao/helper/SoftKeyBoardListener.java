/*
 * Watches the window's visible height on every global layout of the decor view and reports large
 * drops as the keyboard showing and large rises as it hiding. A baseline height is kept and moves
 * only when a change is reported.
 */
package com.dorlaro.szbjiaokao.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹出/收起监听：窗口可见高度变化超过 200px 视为键盘变化，height 为变化的高度
 */
public class SoftKeyBoardListener {

    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records the baseline and reports nothing.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            // With a baseline of 2000 and a visible height of 1200, the drop is 800, so
            // keyBoardShow(800) fires and 1200 becomes the baseline; changes of 200 or less are
            // ignored and leave the baseline as it was.
            if (visibleHeight - height > 200) {
                listener.keyBoardShow(visibleHeight - height);
                visibleHeight = height;
            } else if (height - visibleHeight > 200) {
                listener.keyBoardHide(height - visibleHeight);
                visibleHeight = height;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The layout callback keeps this instance alive; the listener is assigned before any
        // layout pass can run the callback.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
