/*
 * Sets the layout from getViewId() in onCreate and then calls initViews(), so subclasses can look
 * up views there without their own onCreate.
 */
package com.dorlaro.szbjiaokao.leon.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getViewId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewId());
        initViews();
    }
}
