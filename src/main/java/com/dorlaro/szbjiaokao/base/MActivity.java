package com.dorlaro.szbjiaokao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlaro.szbjiaokao.leon.dialog.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.lang.reflect.Method;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 项目中 Activity 的基类：设置布局、绑定控件、注册 EventBus，并提供常用方法
 */
public abstract class MActivity extends AppCompatActivity implements View.OnClickListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog mDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (isSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getSerializable reads the newest intent
        setIntent(intent);
    }

    /**
     * 类中有 @Subscribe 方法时才能注册 EventBus
     */
    public static boolean isSubscriber(Object object) {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Context getContext() {
        return this;
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void toast(CharSequence text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    public void showDialog(String message) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (mDialog == null) {
                mDialog = new LoadingDialog(this);
            }
            mDialog.setMessage(message);
            mDialog.show();
        });
    }

    public void hideDialog() {
        runOnUiThread(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
    }

    public ImmersionBar getStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    public void startActivity(Class<? extends android.app.Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String name) {
        return (S) getIntent().getSerializableExtra(name);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        hideDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
