/*
 * Loads an express native ad for a code id and shows its rendered view in a container. The steps
 * are load, take the first returned ad, attach its interaction listener, then render. The
 * container changes only in onRenderSuccess and only while the activity is not finishing. Load
 * errors, empty results and render failures just log or return, so the container keeps its old
 * content.
 */
package com.dorlaro.szbjiaokao.leon.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorlaro.szbjiaokao.leon.utils.UIUtils;

import java.util.List;

/**
 * 信息流/横幅广告：渲染成功后放进 container，替换其中原有内容
 */
public class AdXinXiLiuUtils {

    private static AdXinXiLiuUtils utils;

    private final String TAG = "ad_xin_xi_liu_utils";

    public static AdXinXiLiuUtils getInstance() {
        if (utils == null) {
            synchronized (AdXinXiLiuUtils.class) {
                utils = new AdXinXiLiuUtils();
            }
        }
        return utils;
    }

    public void showAd(Activity activity, String adId, FrameLayout container) {
        // The slot carries only the code id, with no size set here.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
        adNativeLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError code = " + code + " msg = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list means nothing to show and leaves the container as it was.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first ad is used; any others in the list are ignored.
                TTNativeExpressAd ad = ads.get(0);
                // The listener is set before render() because the render results arrive through
                // it.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(TAG, "onRenderFail " + code + " , " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Skips a page that is closing, so no view is added to it.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Detached from any earlier parent before being added, since a view can
                        // have one parent only.
                        UIUtils.removeFromParent(view);
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                ad.render();
            }
        });
    }
}
