/*
 * Builds an about page that shows the app version, opens the two agreement pages, toggles a stored
 * push flag, opens feedback, and offers a store-review row that can remove ads. On init it asks
 * the server for app info to fill the registration label, and may load a banner ad into ad_layout.
 * A click on the review row sets isJumpMarketComment and opens the store. When the user comes
 * back, onResume or onActivityResult calls marketCommentCallback, which may send sceneSave. That
 * request's result is passed through MyHandler as message 1 for success or message 0 for an error.
 */
package com.dorlaro.szbjiaokao.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.dorlaro.szbjiaokao.AppApplication;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.api.JkApi;
import com.dorlaro.szbjiaokao.base.AppConfig;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.base.TitleBarFragment;
import com.dorlaro.szbjiaokao.helper.HttpCallback;
import com.dorlaro.szbjiaokao.helper.MMKVUtils;
import com.dorlaro.szbjiaokao.leon.ad.AdChaPingUtils;
import com.dorlaro.szbjiaokao.leon.ad.AdXinXiLiuUtils;
import com.dorlaro.szbjiaokao.leon.event.MarketCommentAdConfigEvent;
import com.dorlaro.szbjiaokao.leon.event.MarketCommentRemoveAdEvent;
import com.dorlaro.szbjiaokao.leon.result.BaseResult;
import com.dorlaro.szbjiaokao.leon.utils.GsonUtil;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.MarketCommentUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.leon.utils.Utils;
import com.dorlaro.szbjiaokao.leon.widget.MyToast;
import com.dorlaro.szbjiaokao.ui.activity.FeedbackActivity;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;
import com.dorlaro.szbjiaokao.ui.activity.WebBrowserActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutUsFragment extends TitleBarFragment<MActivity> {
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.rl_yszc)
    RelativeLayout rl_yszc;
    @BindView(R.id.rl_yhxy)
    RelativeLayout rl_yhxy;
    @BindView(R.id.rl_gxhts)
    RelativeLayout rl_gxhts;
    @BindView(R.id.rl_yjfk)
    RelativeLayout rl_yjfk;
    @BindView(R.id.rl_pjyx)
    RelativeLayout rl_pjyx;
    @BindView(R.id.iv_gxhts)
    ImageView iv_gxhts;
    @BindView(R.id.tv_beian)
    TextView tv_beian;
    @BindView(R.id.ad_layout)
    FrameLayout ad_layout;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; it keeps the fragment only through a WeakReference, and sceneSave's
     * callbacks reach the views only through it.
     */
    private MyHandler myHandler = new MyHandler(this);

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    /**
     * 是否跳转应用商店评论
     */
    private boolean isJumpMarketComment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initData() {
        // AppConfig supplies the number; the "v" prefix is added here.
        tv_version.setText("版本：v" + AppConfig.getVersionName());

        setOnClickListener(rl_yszc, rl_yhxy, rl_gxhts, rl_yjfk, rl_pjyx, tv_beian);

        getAppInfo();

        // Hidden once the review is recorded; otherwise visible only when the ad scene fixed
        // status is not 0, e.g. not commented with status 1 gives VISIBLE, and status 0 gives
        // GONE.
        rl_pjyx.setVisibility(SPUtils.getInstance(getContext()).getMarketCommented() ? View.GONE : (SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 0 ? View.GONE : View.VISIBLE));

        // The banner is loaded into ad_layout only when the stored banner flag is on, using the
        // stored banner ad id.
        if (SPUtils.getInstance(getContext()).getBannerAdShow()) {
            AdXinXiLiuUtils.getInstance().showAd(getActivity(), SPUtils.getInstance(getContext()).getBannerAdId(), ad_layout);
        }

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, and only the six views
        // registered in initData reach this method.
        if (v == rl_yszc) {
            getAppProductBase(2);
        } else if (v == rl_yhxy) {
            getAppProductBase(1);
        } else if (v == rl_gxhts) {
            // A missing key reads as true, so the first tap on a fresh install turns the flag off;
            // only the stored flag and the icon change here.
            if (MMKVUtils.get().getBoolean("isEnablePush", true)) {//系统通知开启
                iv_gxhts.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_chose_n));
                MMKVUtils.get().putBoolean("isEnablePush", false);
            } else {
                iv_gxhts.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_chose_y));
                MMKVUtils.get().putBoolean("isEnablePush", true);
            }
        } else if (v == rl_yjfk) {
            Intent intent = new Intent(AboutUsFragment.this.getContext(), FeedbackActivity.class);
            // The context is started from the fragment's context, so NEW_TASK is set on the
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AboutUsFragment.this.getContext().startActivity(intent);
        } else if (v == rl_pjyx) {
            // Text is copied to the clipboard only when the stored praise text is non-empty; the
            // store jump below happens either way.
            if (!TextUtils.isEmpty(SPUtils.getInstance(getContext()).getMarketCommentPraise())) {
                Utils.getInstance().copy(SPUtils.getInstance(getContext()).getMarketCommentPraise(), getContext());
                MyToast.show(getContext(), "已为您复制简便评论，粘贴即可使用");
            }
            // Set before the jump so that the callback run on return knows the user came from this
            // row.
            isJumpMarketComment = true;
            MarketCommentUtils.getInstance().marketComment(getActivity());
        } else if (v == tv_beian) {
            WebBrowserActivity.start(AboutUsFragment.this.getContext(), "", "https://beian.miit.gov.cn/");
        }
    }

    //跳转应用商城评论
    public void goMarket(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            toast("尚未安装应用市场，无法评分");
        }
    }

    /**
     * 应用相关协议
     * type 1 用户协议 2 隐私政策
     */
    private void getAppProductBase(int type) {

        // The key here is spelled "packAgeName", while getAppInfo sends "packageName"; both are
        // sent exactly as written.
        Map<String, Object> map = new HashMap<>();
        map.put("packAgeName", AppConfig.getPackageName());
        map.put("type", type);

        EasyHttp.post(AppApplication.getInstance()).api(JkApi.getAppProductBase).json(map)
                .request(new HttpCallback<>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                        try {
                            Logger.d(result.toString());
                            JSONObject root = JSON.parseObject(result.toString());
                            int code = root.getInteger("code");
                            // Only code 0 opens the page; the "data" string is passed to
                            // WebBrowserActivity as its URL, with the title picked from type. Any
                            // other code, or a parse error, ends without a visible change.
                            if (code == 0) {
                                String data = root.getString("data");
                                WebBrowserActivity.start(AboutUsFragment.this.getContext(), 1 == type ? "用户协议" : "隐私政策", data);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                }));
    }

    /**
     * Posts the package name; on code 0 it reads data.registerCode into tv_beian.
     */
    private void getAppInfo() {

        Map<String, Object> map = new HashMap<>();
        map.put("packageName", AppConfig.getPackageName());

        EasyHttp.post(AppApplication.getInstance()).api(JkApi.getAppInfo).json(map)
                .request(new HttpCallback<>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                        try {
                            Logger.d(result.toString());
                            JSONObject root = JSON.parseObject(result.toString());
                            int code = root.getInteger("code");
                            if (code == 0) {
                                JSONObject data = root.getJSONObject("data");
                                // An empty value leaves the layout text untouched.
                                String registerCode = data.getString("registerCode");
                                if (!TextUtils.isEmpty(registerCode)) {
                                    tv_beian.setText(registerCode);
                                    // 添加下划线
                                    tv_beian.setPaintFlags(tv_beian.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a recorded review the banner container stays hidden each time the page resumes.
        if (SPUtils.getInstance(getContext()).getMarketCommented()) {
            ad_layout.setVisibility(View.GONE);
        }

        // Returning from the store app usually resumes this fragment, so the reward check runs
        // here when the ad scene status is 1.
        if (SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 1) {
            marketCommentCallback();
        }

        boolean isEnablePush = MMKVUtils.get().getBoolean("isEnablePush", true);
        // The icon is redrawn from the stored flag on every resume, with a missing key read as
        // true.
        iv_gxhts.setImageDrawable(ContextCompat.getDrawable(getContext(), isEnablePush ? R.drawable.ic_chose_y : R.drawable.ic_chose_n));
    }

    /**
     * Runs on the main thread and posts a MarketCommentRemoveAdEvent, then clears the stored
     * "showing" flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentAdConfigEvent(MarketCommentAdConfigEvent event) {
        Log.d("market_comment_aty", "评论去广告成功，再次请求广告配置成功，关闭页面");
        EventBus.getDefault().post(new MarketCommentRemoveAdEvent());
        SPUtils.getInstance(getContext()).setMarketCommentShowing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("market_comment_aty", "onActivityResult requestCode " + requestCode);
        // Only request codes 1001 and 1002 lead to the reward check, and only while the ad scene
        // status is 1.
        if (requestCode == 1001 || requestCode == 1002) {
            if (SPUtils.getInstance(getContext()).getAdSceneFixedStatus() == 1) {
                marketCommentCallback();
            }
        }
    }

    /**
     * Acts once per store jump, because the flag is cleared first. The brand is lower-cased with
     * Locale.ROOT, so "Redmi" becomes "redmi" and matches. For the four listed brand values,
     * sceneSave runs only when getMarketCommentTime is true, and otherwise a "no review yet" toast
     * is shown. Any other brand goes straight to sceneSave.
     */
    private void marketCommentCallback() {
        if (isJumpMarketComment) {
            isJumpMarketComment = false;
            String lowerCase = Build.BRAND.toLowerCase(Locale.ROOT);
            Log.d("market_comment_aty", "lowerCase " + lowerCase);
            if (lowerCase.equals("xiaomi") || lowerCase.equals("redmi") || lowerCase.equals("huawei") || lowerCase.equals("honor")) {
                Log.d("market_comment_aty", "time " + SPUtils.getInstance(getContext()).getMarketCommentTime());
                if (SPUtils.getInstance(getContext()).getMarketCommentTime()) {
                    MyToast.show(getContext(), "领取成功，已为您去除广告" + SPUtils.getInstance(getContext()).getMarketCommentBenefit() + "小时~");
                    sceneSave();
                } else {
                    MyToast.show(getContext(), "还没有给好评哦!");
                }
            } else {
                sceneSave();
            }
        }
    }

    private void sceneSave() {
        // Sends the stored fixed scene id. The reply is passed on as handler messages instead of
        // touching views in the callback.
        HttpUtils.getInstance().sceneSave(getContext(), SPUtils.getInstance(getContext()).getAdSceneFixedId(), new com.dorlaro.szbjiaokao.leon.listener.OnHttpListener() {
            @Override
            public void onSuccess(String result) {
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 0) {
                        // The commented mark is stored before the ad config is refetched and
                        // message 1 is sent.
                        SPUtils.getInstance(getContext()).setMarketCommented(true);
                        HttpUtils.getInstance().adConfig(getContext());
                        myHandler.obtainMessage(1).sendToTarget();
                    } else {
                        // When the parsed reply has a non-zero code, the server's msg becomes the
                        // text of message 0.
                        Message message = myHandler.obtainMessage(0);
                        message.obj = baseResult.getMsg();
                        message.sendToTarget();
                    }
                } else {
                    // When the reply cannot be parsed into BaseResult, message 0 carries a fixed
                    // server-error text.
                    Message message = myHandler.obtainMessage(0);
                    message.obj = "服务器错误";
                    message.sendToTarget();
                }
            }

            @Override
            public void onError(Throwable e) {
                Message message = myHandler.obtainMessage(0);
                // On a network or request error, the exception's toString is the text shown to the
                // user.
                message.obj = e.toString();
                message.sendToTarget();
            }
        });
    }

    /**
     * Destroys the interstitial ad, finishes the app's ad activity, and hides the banner. It then
     * casts the host to MainActivity to hide the scene ad, so the host activity must be a
     * MainActivity.
     */
    private void sceneSaveSuccess() {
        AdChaPingUtils.getInstance().destoryAd();
        AppApplication.getInstance().finishAdActivity();
        ad_layout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).hideSceneAd();
    }

    private void sceneSaveError(String msg) {
        MyToast.show(getContext(), msg);
    }

    /**
     * Static so that it keeps no implicit reference to the fragment; the fragment is reached only
     * through weakReference.
     */
    private static class MyHandler extends Handler {

        WeakReference<AboutUsFragment> weakReference;

        public MyHandler(AboutUsFragment aboutUsFragment) {
            this.weakReference = new WeakReference<>(aboutUsFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AboutUsFragment aboutUsFragment = weakReference.get();
            // Message 0 expects a String in obj and shows it as a toast; message 1 runs the
            // success teardown; any other what value is ignored.
            switch (msg.what) {
                case 0:  //失败
                    aboutUsFragment.sceneSaveError((String) msg.obj);
                    break;
                case 1: //成功
                    aboutUsFragment.sceneSaveSuccess();
                    break;
            }
        }
    }

    /**
     * Public so other code can hide the banner container.
     */
    public void hideXinXiLiuAd() {
        ad_layout.setVisibility(View.GONE);
    }
}
