/*
 * Confirmation dialog with a title and cancel and confirm buttons that reports the choice to an
 * OnYesNoListener and then dismisses itself. An int stored with setData is handed back through
 * onConfirm, so the caller gets back whatever value it stored.
 */
package com.dorlaro.szbjiaokao.leon.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.leon.base.BaseCenterDialog;
import com.dorlaro.szbjiaokao.leon.listener.OnYesNoListener;

/**
 * 自定义的dialog 居中展示
 */
public class YesNoDialog extends BaseCenterDialog implements View.OnClickListener {

    private OnYesNoListener onYesNoListener;
    private TextView title_tv, cancel_tv, confirm_tv;
    /**
     * Value passed to onConfirm; it stays 0 unless setData was called.
     */
    private int data;

    public YesNoDialog(Context context, OnYesNoListener onYesNoListener) {
        super(context);
        this.onYesNoListener = onYesNoListener;
    }

    @Override
    protected int getViewId() {
        return R.layout.dialog_yes_no;
    }

    @Override
    protected void init() {
        title_tv = findViewById(R.id.title_tv);
        cancel_tv = findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(this);
        confirm_tv = findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(this);
    }

    /**
     * Ignored while title_tv is null, which is the case before init has run.
     */
    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener may be null, and then either button only dismisses; the callback runs
        // before dismiss, so the dialog is still showing during it.
        if (id == R.id.cancel_tv) {
            if (onYesNoListener != null) {
                onYesNoListener.onCancel();

            }
            dismiss();
        } else if (id == R.id.confirm_tv) {
            if (onYesNoListener != null) {
                onYesNoListener.onConfirm(data);

            }
            dismiss();
        }
    }
}
