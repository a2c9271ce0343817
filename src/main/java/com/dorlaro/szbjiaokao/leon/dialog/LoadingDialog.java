package com.dorlaro.szbjiaokao.leon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.dorlaro.szbjiaokao.R;

/**
 * 加载中弹窗：转圈加一行文字
 */
public class LoadingDialog extends Dialog {

    private final TextView message_tv;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is set here rather than in onCreate, so setMessage works before the first show.
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        message_tv = findViewById(R.id.loading_message_tv);
    }

    public void setMessage(String message) {
        message_tv.setText(message);
    }
}
