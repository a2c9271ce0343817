/*
 * Detaches a view from its current parent so it can be added to another container; a null view, or
 * a parent that is not a ViewGroup, leaves everything unchanged.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    /**
     * 把 view 从它的父布局移除，以便加入新的容器
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
