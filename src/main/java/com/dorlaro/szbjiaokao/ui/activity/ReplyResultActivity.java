/*
 * Shows the confirmation screen opened after a successful feedback submission; its only action is
 * the back view, which finishes the activity and returns to the previous screen in the back stack.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.base.MActivity;

public class ReplyResultActivity extends MActivity {


    @BindView(R.id.tv_back)
    TextView tv_back;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReplyResultActivity.class);
        // Without an Activity context, the launch needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_result;
    }

    @Override
    protected void initData() {
        setOnClickListener(tv_back);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tv_back) {
            finish();
        }
    }
}
