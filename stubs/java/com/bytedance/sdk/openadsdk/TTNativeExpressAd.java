// Stand-in for the ad SDK's express feed/banner ad: render() gives a small coloured view with
// "广告 AD"; it reports show when on screen and click when tapped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final int HEIGHT_DP = 64;

    private final Context context;
    private final String codeId;
    private ExpressAdInteractionListener listener;
    private FrameLayout view;
    private boolean shown;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = StandInViews.panel(context, Color.rgb(0xEF, 0x6C, 0x00), codeId, 14);
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, StandInViews.dp(context, HEIGHT_DP)));
            view.setOnClickListener(v -> listener.onAdClicked(v, 1));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        listener.onAdShow(v, 1);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /** Renders on the main Looper; width -1 means the parent's width. */
    public void render() {
        // Always reports success after one main-looper turn; onRenderFail, which the SDK calls
        // when rendering fails, is never called here.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onRenderSuccess(getExpressAdView(), -1, HEIGHT_DP));
    }
}
