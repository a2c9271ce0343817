/*
 * Wraps the WeChat open SDK and the Alipay SDK for payment, login authorization and webpage
 * sharing behind one lazily created singleton. Every WeChat path registers the app ID read from
 * SPUtils before it sends a request. payWx and wxPay each build a fresh IWXAPI, while login and
 * share reuse the one cached by getWx_api. Alipay runs on the shared ThreadPoolUtils pool and
 * posts back to the main looper to call OnAlipayResultListener. Exceptions are printed and
 * swallowed throughout, so callers never learn of a failure directly.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.leon.model.Share;
import com.dorlaro.szbjiaokao.leon.model.WxPay;
import com.dorlaro.szbjiaokao.leon.result.WxPayInfoEntity;

import java.util.List;
import java.util.Map;

public class WxAliUtils {

    private static WxAliUtils instance;
    /**
     * Cached by getWx_api on first use. It keeps the app ID that SPUtils held at that moment.
     */
    private IWXAPI wx_api = null;
    private String TAG = getClass().getSimpleName();

    private LoginSuccessListener loginSuccessListener;

    // 定义回调接口
    public interface LoginSuccessListener {
        void onLoginSuccess(Object loginObject);
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private WxAliUtils() {
    }


    /**
     * 微信支付
     * */

    public void payWx(Context mContext,WxPay wxPay){

        // Every PayReq field, including sign, is copied unchanged from the server-built WxPay. The
        // values must reach WeChat exactly as signed.
        try {

            // Passing true asks the SDK to check the signature. This instance is built per call
            // and is separate from the cached wx_api.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, SPUtils.getInstance(mContext).getWechatAppId(),true);
            // 将该app注册到微信
            msgApi.registerApp(SPUtils.getInstance(mContext).getWechatAppId());

            String appId = wxPay.getAppid();

            String partnerId = wxPay.getPartnerid();

            String perpayId = wxPay.getPrepayid();

            String packageStr = wxPay.getPackageX();

            String nonceStr = wxPay.getNoncestr();

            String timeStamp  = wxPay.getTimestamp();

            String sign = wxPay.getSign();


            PayReq payReq = new PayReq();

            payReq.appId        = appId; // 微信appid;
            payReq.partnerId    = partnerId; // 微信开放平台审核通过的商户号
            payReq.prepayId     = perpayId; // 预支付订单
            payReq.packageValue = packageStr;
            payReq.nonceStr     = nonceStr;
            payReq.timeStamp    = timeStamp;
            // extData is fixed text here, while wxPay() sends the app_name string instead.
            payReq.extData      =  "同传声译";

            // 使用服务器生成的签名
            payReq.sign = sign;


            // sendReq only reports whether the request was handed to WeChat, not whether payment
            // succeeded.
            boolean sendResult = msgApi.sendReq(payReq);//调用支付


            Log.e(TAG,"微信支付结果:" + sendResult);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 微信支付
     */
    public void wxPay(Context mContext, WxPayInfoEntity wxPayInfoEntity) {

        Log.d("wechat_pay_order","wechat_app_id " + SPUtils.getInstance(mContext).getWechatAppId());

        try {

            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, SPUtils.getInstance(mContext).getWechatAppId(),true);
            // 将该app注册到微信
            msgApi.registerApp(SPUtils.getInstance(mContext).getWechatAppId());

            // Each field re-reads getData(). A null data throws inside the try, so nothing is sent
            // and the error is only logged.
            String appId = wxPayInfoEntity.getData().getAppid();

            String partnerId = wxPayInfoEntity.getData().getPartnerid();

            String perpayId = wxPayInfoEntity.getData().getPrepayid();

            String packageStr = wxPayInfoEntity.getData().getPackageX();

            String nonceStr = wxPayInfoEntity.getData().getNoncestr();

            String timeStamp  = wxPayInfoEntity.getData().getTimestamp();

            String extData =  mContext.getString(R.string.app_name);

            String sign = wxPayInfoEntity.getData().getSign();


            PayReq payReq = new PayReq();

            payReq.appId        = appId; // 微信appid;
            payReq.partnerId    = partnerId; // 微信开放平台审核通过的商户号
            payReq.prepayId     = perpayId; // 预支付订单
            payReq.packageValue = packageStr;
            payReq.nonceStr     = nonceStr;
            payReq.timeStamp    = timeStamp;
            payReq.extData      = extData;

            payReq.sign = sign;

            Log.d("wechat_pay","翻译微信支付参数 " + GsonUtil.objectToString(payReq));

            boolean sendResult = msgApi.sendReq(payReq);//调用支付

            Log.d("wechat_pay","是否拉起微信进行支付:" + sendResult);

            // This runs whether or not sendResult is true, since nothing here branches on it.
            AppUtils.getInstance().vipPayEventAdSpark(mContext);

        } catch (Exception e) {
            Log.e("wechat_pay_order",e.toString());
            e.printStackTrace();
        }

    }




    /**
     * 支付宝支付
     */
    public void aliPay(final Activity activity, final String payInfo, final OnAlipayResultListener listener) {

        // The try only guards submitting the task. Exceptions thrown inside run() happen on a pool
        // thread and are not caught here.
        try {

            ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    // payV2 blocks until the Alipay flow returns, which is why it runs on the
                    // executor rather than the caller's thread.
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Log.e("alipay_pay", "result " + GsonUtil.objectToString(result));
                    final String resultStatus = result.get("resultStatus");


                    // Called on the worker thread for every outcome, before the listener is
                    // notified.
                    AppUtils.getInstance().vipPayEventAdSpark(activity);

                    // An empty resultStatus or a null listener means no callback fires at all.
                    if (!TextUtils.isEmpty(resultStatus) && listener != null) {
                        // The listener is invoked on the main thread, so it may update UI
                        // directly.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                // For example, "9000" calls onAlipaySuccess and "8000" calls
                                // onAlipaying. Any other non-empty value calls onAlipayError.
                                switch (resultStatus) {

                                    case "9000":
                                        listener.onAlipaySuccess();
                                        Log.d("alipay_pay", "支付成功");
                                        break;

                                    case "8000":
                                        listener.onAlipaying();
                                        Log.d("alipay_pay", "支付结果确认中");
                                        break;

                                    default:
                                        listener.onAlipayError();
                                        Log.d("alipay_pay", "支付失败");
                                        break;

                                }

                            }
                        });
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WxAliUtils getInstance() {

        if (instance == null) {
            instance = new WxAliUtils();
        }

        return instance;
    }


    /**
     * Starts WeChat OAuth login. It returns silently when WeChat is not installed, unlike sharing,
     * which shows a toast.
     */
    public void wxSendReq(Context mContext) {

        try {

            boolean wxReg = getWx_api(mContext).registerApp(SPUtils.getInstance(mContext).getWechatAppId());
            Log.d("leon_log", "wechat_id " + SPUtils.getInstance(mContext).getWechatAppId());
            Log.d("leon_log", "wx register:" + wxReg);

            if (!getWx_api(mContext).isWXAppInstalled()) {
                return;
            }

            SendAuth.Req req = new SendAuth.Req();

            //用户授权登录，需要分配到snsapi_userinfo
            req.scope = "snsapi_userinfo";

            // A fixed state value sent with the auth request. WeChat's OAuth flow echoes it back
            // in the response.
            req.state = "wechat_sdk_demo_test";

            getWx_api(mContext).sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the application context so the cached API does not hold an Activity. It is not
     * synchronized, and the first caller's app ID wins.
     */
    public IWXAPI getWx_api(Context mContext) {

        if (wx_api == null) {
            wx_api = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), SPUtils.getInstance(mContext).getWechatAppId(), false);
        }

        return wx_api;
    }

    public void setLoginSuccessListener(LoginSuccessListener listener) {
        loginSuccessListener = listener;
    }

    /**
     * 分享
     */
    public void share(Context mContext, Share shareInfo, int tag, int thumbResId) {

        // A null context returns without any toast or request.
        if (mContext == null) {
            return;
        }

        try {
            shareWX(mContext, shareInfo, tag, thumbResId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the app, checks that WeChat is installed, builds a webpage message with a
     * thumbnail from thumbResId, picks the target scene from tag, and sends it.
     */
    private void shareWX(Context mContext, Share shareInfo, int tag, int thumbResId) {

        try {

            getWx_api(mContext).registerApp(SPUtils.getInstance(mContext).getWechatAppId());

            //判断是否安装了微信客户端
            if (!getWx_api(mContext).isWXAppInstalled()) {
                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            TypedValue value = new TypedValue();
            // Opening the raw resource only fills value with the resource's density. The stream is
            // closed at once.
            mContext.getResources().openRawResource(thumbResId, value).close();
            options.inTargetDensity = value.density;
            // Decoding at the resource's own density with inScaled false keeps the thumbnail from
            // being rescaled to the screen density.
            options.inScaled = false;
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), thumbResId, options);

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.getTsInvitationLink();

            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareInfo.getTsInvitationTitle();
            msg.description = shareInfo.getTsInvitationContext();

            // 设置缩略图
            msg.setThumbImage(bmp);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;

            //判断是微信好友还是朋友圈标识(0-微信好友、1-微信朋友圈)
            if (tag == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (tag == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            getWx_api(mContext).sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //判断qq是否可用
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package and matches either QQ package name case-insensitively. The
        // first match returns true, and a null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                Log.d("wechat_pay","判断是否安装WX,QQ: " + pn);
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }else{
            Log.d("wechat_pay","判断是否安装WX,QQ: pinfo is null .");
        }

        return false;
    }


    /**
     * Implemented by Alipay callers. At most one method fires per payment, and only on the main
     * thread.
     */
    public interface OnAlipayResultListener {
        void onAlipaySuccess();

        void onAlipayError();

        void onAlipaying();
    }


}
