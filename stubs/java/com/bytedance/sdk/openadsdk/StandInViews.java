// Part of the ad SDK stand-in: builds the placeholder ad views.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

class StandInViews {

    private static TextView label(Context context, String text, float sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** A solid coloured panel with "广告 AD" and the slot id in its centre. */
    static FrameLayout panel(Context context, int color, String codeId, float sp) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(color);
        panel.addView(label(context, "广告 AD\n" + codeId, sp),
                new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return panel;
    }

    /** A small tappable label in the top right corner (skip / close). */
    static TextView corner(FrameLayout panel, String text) {
        TextView tv = label(panel.getContext(), text, 14);
        tv.setBackgroundColor(0x66000000);
        int pad = dp(panel.getContext(), 8);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        lp.setMargins(pad, pad * 4, pad * 2, pad);
        panel.addView(tv, lp);
        return tv;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
