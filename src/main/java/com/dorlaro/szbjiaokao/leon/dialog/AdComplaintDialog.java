/*
 * Dialog whose layout comes from getViewId and whose init wires close_tv to dismiss it; the layout
 * must contain close_tv, otherwise findViewById returns null and setting the click listener
 * throws.
 */
package com.dorlaro.szbjiaokao.leon.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.leon.base.BaseCenterDialog;

//广告举报
public class AdComplaintDialog extends BaseCenterDialog {

    public AdComplaintDialog(Context context) {
        super(context);

    }

    @Override
    protected void init() {
        TextView close_tv = findViewById(R.id.close_tv);
        close_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

    }

    @Override
    protected int getViewId() {
        return R.layout.dialog_ad_complaint;
    }

}
