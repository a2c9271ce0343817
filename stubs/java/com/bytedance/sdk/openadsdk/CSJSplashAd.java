// Stand-in for the ad SDK's splash ad: a full-size coloured view with "广告 AD" and "跳过 N";
// it closes when tapped (closeType 1) or when its 3 s countdown ends (closeType 2).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private static final int COUNTDOWN = 3;

    private final Context context;
    private final String codeId;
    private SplashAdListener listener;
    private FrameLayout view;
    private TextView skip;
    private int left = COUNTDOWN;
    private boolean shown, closed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                close(2);
            } else {
                skip.setText("跳过 " + left);
                handler.postDelayed(this, 1000);
            }
        }
    };

    CSJSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = StandInViews.panel(context, Color.rgb(0x2E, 0x7D, 0x32), codeId, 28);
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            skip = StandInViews.corner(view, "跳过 " + COUNTDOWN);
            // A tap closes the ad with closeType 1 and never calls onSplashAdClick, while in the
            // SDK a tap on the ad reports a click.
            view.setOnClickListener(v -> close(1));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Shown once it is on screen; the countdown starts then.
                    if (!shown && !closed) {
                        shown = true;
                        if (listener != null) {
                            listener.onSplashAdShow(CSJSplashAd.this);
                        }
                        handler.postDelayed(tick, 1000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(tick);
                }
            });
        }
        return view;
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
