/*
 * Adds nothing to GridLayoutManager; the constructor passes the context and span count straight
 * through, giving a vertical grid.
 */
package com.dorlaro.szbjiaokao.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class WGridLayoutManager extends GridLayoutManager {

    public WGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
