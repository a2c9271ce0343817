/*
 * Shows a dialog pinned to the top, full width and as tall as its content. onCreate sets the
 * subclass layout, then the window gravity and size, and calls init() last, so views already exist
 * when init runs.
 */
package com.dorlaro.szbjiaokao.leon.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * 顶部展示的 dialog 基类
 */
public abstract class BaseTopDialog extends Dialog {

    public BaseTopDialog(Context context) {
        super(context);
    }

    protected abstract int getViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewId());
        getWindow().setGravity(Gravity.TOP);
        // Width matches the screen and height wraps the content, so the layout decides the height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }
}
