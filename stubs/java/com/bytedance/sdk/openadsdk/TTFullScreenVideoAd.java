// Stand-in for the ad SDK's full-screen (interstitial) ad: shows once as a full-screen Dialog
// with "广告 AD" and a close button; closing it (button or back) reports onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private Dialog dialog;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** An ad shows once; later calls are ignored. */
    public void showFullScreenVideoAd(Activity activity) {
        if (dialog != null || activity.isFinishing()) {
            Log.d("TTFullScreenVideoAd", "already shown or activity finishing");
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout panel = StandInViews.panel(activity, Color.rgb(0x15, 0x65, 0xC0), codeId, 28);
        StandInViews.corner(panel, "关闭 ✕").setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(panel);
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        dialog.show();
    }

    /** Closes the ad if it is open, without reporting a close. */
    public MediationFullScreenManager getMediationManager() {
        return () -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        };
    }
}
