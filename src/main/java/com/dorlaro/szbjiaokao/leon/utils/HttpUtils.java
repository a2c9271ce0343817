/*
 * Wraps each backend endpoint in one method that builds an xUtils RequestParams from
 * Const.BASE_URL, usually with a JSON body made by GsonUtil, and sends it asynchronously through
 * x.http(). Each response reaches an anonymous CommonCallback, is parsed into a result type, and
 * then either writes values into the SPUtils preferences or goes out as an EventBus event for
 * screens to receive. Those preferences are the shared state between calls: login stores the token
 * and user id that later requests read as a header or body field, and ad, scene and feature
 * settings are cached there for other code to read. Many handlers pass response codes 10020 or
 * 10021 to refreshToken, which replaces the stored tokens but does not repeat the original
 * request. The request methods return nothing, so callers learn outcomes only from events, stored
 * values or an optional OnHttpListener.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.dorlaro.szbjiaokao.base.AppConfig;
import com.dorlaro.szbjiaokao.event.SubjectListEvent;
import com.dorlaro.szbjiaokao.leon.ad.OaidUtils;
import com.dorlaro.szbjiaokao.leon.event.AdConfigEvent;
import com.dorlaro.szbjiaokao.leon.event.AliPayOrderEvent;
import com.dorlaro.szbjiaokao.leon.event.FeedbackResultEvent;
import com.dorlaro.szbjiaokao.leon.event.GuideEvent;
import com.dorlaro.szbjiaokao.leon.event.LogoffResultEvent;
import com.dorlaro.szbjiaokao.leon.event.LogoutResultEvent;
import com.dorlaro.szbjiaokao.leon.event.ProxyEvent;
import com.dorlaro.szbjiaokao.leon.event.SplashOaidEvent;
import com.dorlaro.szbjiaokao.leon.event.SplashVpnEvent;
import com.dorlaro.szbjiaokao.leon.event.VipEvent;
import com.dorlaro.szbjiaokao.leon.event.WechatLoginResultEvent;
import com.dorlaro.szbjiaokao.leon.event.WechatPayOrderEvent;
import com.dorlaro.szbjiaokao.leon.listener.OnHttpListener;
import com.dorlaro.szbjiaokao.leon.model.AdConfig;
import com.dorlaro.szbjiaokao.leon.model.Feature;
import com.dorlaro.szbjiaokao.leon.model.SceneConfig;
import com.dorlaro.szbjiaokao.leon.model.Vip;
import com.dorlaro.szbjiaokao.leon.result.AdConfigResult;
import com.dorlaro.szbjiaokao.leon.result.AliPayResult;
import com.dorlaro.szbjiaokao.leon.result.AppInfoResult;
import com.dorlaro.szbjiaokao.leon.result.BaseResult;
import com.dorlaro.szbjiaokao.leon.result.ExpireStatusResult;
import com.dorlaro.szbjiaokao.leon.result.FeatureResult;
import com.dorlaro.szbjiaokao.leon.result.GuideConfigResult;
import com.dorlaro.szbjiaokao.leon.result.OaidConfigResult;
import com.dorlaro.szbjiaokao.leon.result.ProxyConfigResult;
import com.dorlaro.szbjiaokao.leon.result.RefreshTokenResult;
import com.dorlaro.szbjiaokao.leon.result.SceneConfigResult;
import com.dorlaro.szbjiaokao.leon.result.ScenePraiseResult;
import com.dorlaro.szbjiaokao.leon.result.SubjectResult;
import com.dorlaro.szbjiaokao.leon.result.VipInfoResult;
import com.dorlaro.szbjiaokao.leon.result.VipResult;
import com.dorlaro.szbjiaokao.leon.result.WechatConfigResult;
import com.dorlaro.szbjiaokao.leon.result.WechatLoginResult;
import com.dorlaro.szbjiaokao.leon.result.WxPayInfoResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no instance fields. Every method reads the package name, device data and stored
 * preferences at the moment it is called, so the same instance can serve any Context.
 */
public class HttpUtils {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static HttpUtils utils;

    /**
     * Builds the shared instance on the first call and returns that same object on later calls.
     */
    public static HttpUtils getInstance() {
        if (utils == null) {
            synchronized (HttpUtils.class) {
                utils = new HttpUtils();
            }
        }
        return utils;
    }

    /**
     * Fetches the per-package app id, secret and product id and saves them in SPUtils. The stored
     * product id is read later by wechatLogin, feedback and getFeatureList, so this call should
     * finish before those run. No event is posted on any path, and failures are only logged.
     */
    public void wechatConfig(Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + Const.WECHAT_CONFIG);
        Map<String, String> maps = new HashMap<>();
        maps.put("packageName", context.getPackageName());
        // The map is serialized into a one-key JSON object such as {"packageName":"<the app's
        // package>"}.
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        // post returns at once. All handling below happens later, inside the callback.
        x.http().post(params, new Callback.CommonCallback<String>() {

            // A null parse result means the body was not valid JSON for WechatConfigResult, and
            // nothing is stored in that case.
            @Override
            public void onSuccess(String result) {
                Log.d("leon_log", "wechat_config " + result);
                WechatConfigResult wechatConfigResult = GsonUtil.stringToObject(result, WechatConfigResult.class);
                if (wechatConfigResult != null) {
                    if (wechatConfigResult.getCode() == 0) {
                        // A code of 0 is taken to mean getData() is present. The three values are
                        // written together so that later requests see a matching set.
                        SPUtils.getInstance(context).setWechatAppId(wechatConfigResult.getData().getAppId());
                        SPUtils.getInstance(context).setWechatSecret(wechatConfigResult.getData().getAppSecret());
                        SPUtils.getInstance(context).setProductId(wechatConfigResult.getData().getProductId());
                    } else {
                        // Any non-zero code other than these two is dropped without a log entry or
                        // an event.
                        if (10020 == wechatConfigResult.getCode() || 10021 == wechatConfigResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("leon_log", "wechat_config " + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Asks for per-product settings filtered by type, agent id and the stored OAID, and reports
     * the outcome as a ProxyEvent carrying (data, success flag, message).
     */
    public void proxyConfig(final Context context, int type) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getAppProductBase");
        Map<String, Object> maps = new HashMap<>();
        // The package name goes under two keys, packAgeName and packageName, both with the same
        // value.
        maps.put("packAgeName", context.getPackageName());
        maps.put("packageName", context.getPackageName());
        maps.put("type", type);
        maps.put("agentId", AppConfig.getAgentId());
        // fileId carries the OAID held in SPUtils. It is whatever was stored before this call, so
        // it may not yet be set if the OAID step has not run.
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("leon_log", "proxy_config " + result);
                ProxyConfigResult proxyConfigResult = GsonUtil.stringToObject(result, ProxyConfigResult.class);
                if (proxyConfigResult != null) {
                    // Only code 0 posts a success event. A non-zero code either triggers a token
                    // refresh or is dropped, and in both cases no ProxyEvent is posted.
                    if (proxyConfigResult.getCode() == 0) {
                        EventBus.getDefault().post(new ProxyEvent(proxyConfigResult.getData(), true, null));
                    } else {
                        if (10020 == proxyConfigResult.getCode() || 10021 == proxyConfigResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                } else {
                    // Reached when parsing returns null. A failure event with a fixed message is
                    // posted so subscribers are not left waiting.
                    EventBus.getDefault().post(new ProxyEvent(null, false, "服务器错误"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or HTTP failure the exception text becomes the event message. The
                // event is posted before the log line.
                EventBus.getDefault().post(new ProxyEvent(null, false, ex.toString()));
                Log.e("leon_log", "proxy_config " + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Exchanges the code from the WeChat authorization step for a user session. It relies on the
     * product id stored earlier by wechatConfig. The outcome goes out both as a
     * WechatLoginResultEvent and through the optional listener.
     */
    public void wechatLogin(final Context context, String code, final OnHttpListener listener) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/weChatLogin");
        Map<String, Object> maps = new HashMap<>();
        maps.put("agentId", AppConfig.getAgentId());
        maps.put("code", code);
        maps.put("productId", SPUtils.getInstance(context).getProductId());
        // The device id and SDK version name come from DeviceUtils. versionNumber is the app
        // version from Utils.
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("deviceVersion", DeviceUtils.getSDKVersionName());
        maps.put("packageName", context.getPackageName());
        maps.put("versionNumber", Utils.getInstance().getVersion(context));
        String json = GsonUtil.objectToString(maps);
        Log.d("wechat_login", "微信登录入参 " + json);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("wechat_login", "微信登录 " + result);
                WechatLoginResult wechatLoginResult = GsonUtil.stringToObject(result, WechatLoginResult.class);
                if (wechatLoginResult != null) {
                    if (wechatLoginResult.getCode() == 0) {
                        // On code 0 this stores the login flag, the profile fields and both
                        // tokens. The token is then sent as the "token" header by logout, logoff,
                        // vipList, the two pay-order calls, vipOverTime and vipInfo. The user id
                        // enables refreshToken.
                        SPUtils.getInstance(context).setLoginSuccess(true);
                        SPUtils.getInstance(context).setUserId(wechatLoginResult.getData().getId());
                        SPUtils.getInstance(context).setUserName(wechatLoginResult.getData().getNickname());
                        SPUtils.getInstance(context).setUserAvatar(wechatLoginResult.getData().getHeadImgUrl());
                        SPUtils.getInstance(context).setUserToken(wechatLoginResult.getData().getToken());
                        SPUtils.getInstance(context).setUserRefreshToken(wechatLoginResult.getData().getRefreshToken());
                        EventBus.getDefault().post(new WechatLoginResultEvent(true, null));
                    } else {
                        // A failed login with any other non-zero code posts no event. Only the
                        // listener below hears about it.
                        if (10020 == wechatLoginResult.getCode() || 10021 == wechatLoginResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                }
                // The listener receives the raw response string whatever the code was, even when
                // parsing failed. It runs after any event has already been posted.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            // A transport error posts a failure event first and then forwards the exception to the
            // listener, if one was given.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("wechat_login", "微信登录 " + ex.toString());
                EventBus.getDefault().post(new WechatLoginResultEvent(false, "登录失败"));
                if (listener != null) {
                    listener.onError(ex);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Ends the session on the server with only the stored token as a header and no body. The local
     * session is cleared only after the server confirms with code 0.
     */
    public void logout(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/logout");
        params.addHeader("token", SPUtils.getInstance(context).getUserToken());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("leon_log", "logout " + result);
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 0) {
                        // Seven values are reset: the login flag goes to false, and the token, id,
                        // avatar, name, refresh token and remark are nulled. With the user id
                        // cleared, any later refreshToken call returns early without a request.
                        SPUtils.getInstance(context).setLoginSuccess(false);
                        SPUtils.getInstance(context).setUserToken(null);
                        SPUtils.getInstance(context).setUserId(null);
                        SPUtils.getInstance(context).setUserAvatar(null);
                        SPUtils.getInstance(context).setUserName(null);
                        SPUtils.getInstance(context).setUserRefreshToken(null);
                        SPUtils.getInstance(context).setUserRemark(null);
                        EventBus.getDefault().post(new LogoutResultEvent(true, "退出登录成功"));
                    } else {
                        // Codes 10020 or 10021 start a refresh but post no LogoutResultEvent, so
                        // the UI gets no result for this attempt.
                        if (10020 == baseResult.getCode() || 10021 == baseResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                } else {
                    // A response that cannot be parsed posts a failure event with a fixed message.
                    EventBus.getDefault().post(new LogoutResultEvent(false, "服务器错误"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("leon_log", "logout " + ex.toString());
                EventBus.getDefault().post(new LogoutResultEvent(false, "退出登录失败"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Has the same shape as logout but hits the account-removal endpoint and reports through
     * LogoffResultEvent. On code 0 the same seven stored values are reset.
     */
    public void logoff(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/logoff");
        params.addHeader("token", SPUtils.getInstance(context).getUserToken());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("leon_log", "logoff " + result);
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 0) {
                        // The local session is wiped exactly as in logout, so both paths leave
                        // SPUtils in the same logged-out state.
                        SPUtils.getInstance(context).setLoginSuccess(false);
                        SPUtils.getInstance(context).setUserToken(null);
                        SPUtils.getInstance(context).setUserId(null);
                        SPUtils.getInstance(context).setUserAvatar(null);
                        SPUtils.getInstance(context).setUserName(null);
                        SPUtils.getInstance(context).setUserRefreshToken(null);
                        SPUtils.getInstance(context).setUserRemark(null);
                        EventBus.getDefault().post(new LogoffResultEvent(true, "注销账号成功"));
                    } else {
                        // As in logout, these codes trigger a refresh and no result event. Other
                        // non-zero codes are dropped without any event.
                        if (10020 == baseResult.getCode() || 10021 == baseResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                } else {
                    EventBus.getDefault().post(new LogoffResultEvent(false, "服务器错误"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("leon_log", "logoff " + ex.toString());
                EventBus.getDefault().post(new LogoffResultEvent(false, "注销账户失败"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Submits user feedback together with product, device, agent and OAID identifiers. url is sent
     * as picUrl and may be null, in which case Gson leaves it out of the JSON by default.
     */
    public void feedback(final Context context, String content, String type, String contact, String url) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/appUser/feedback/save");
        Map<String, Object> maps = new HashMap<>();
        maps.put("contactInformation", contact);
        // Key names are sent exactly as written here. The server matches on these strings, so
        // renaming a key changes the request contract.
        maps.put("feedbackContennt", content);
        maps.put("type", type);
        maps.put("productId", SPUtils.getInstance(context).getProductId());
        maps.put("packageName", context.getPackageName());
        maps.put("agentId", AppConfig.getAgentId());
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        // deviceVesrion carries the app version from Utils.getVersion. It does not carry the SDK
        // version name that other methods send under deviceVersion.
        maps.put("deviceVesrion", Utils.getInstance().getVersion(context));
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        maps.put("picUrl", url);
        String json = GsonUtil.objectToString(maps);
        Log.d("feed_back", "用户反馈入参 " + json);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("leon_log", "feedback " + result);
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                if (baseResult != null) {
                    // Only code 0 counts as a successful submission. Other codes post no
                    // FeedbackResultEvent, apart from the refresh case.
                    if (baseResult.getCode() == 0) {
                        EventBus.getDefault().post(new FeedbackResultEvent(true, "提交反馈成功"));
                    } else {
                        if (10020 == baseResult.getCode() || 10021 == baseResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                } else {
                    EventBus.getDefault().post(new FeedbackResultEvent(false, "服务器错误"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("leon_log", "feedback " + ex.toString());
                // A transport error posts a failure event with a fixed message. The exception text
                // goes only to the log.
                EventBus.getDefault().post(new FeedbackResultEvent(false, "提交反馈失败"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads the guide page link for this package. Unlike most methods here, every completed
     * request posts exactly one GuideEvent, and only a cancelled one posts nothing.
     */
    public void guideConfig(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getBootPageLink");
        Map<String, Object> maps = new HashMap<>();
        maps.put("packageName", context.getPackageName());
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("guide_config", result);
                GuideConfigResult guideConfigResult = GsonUtil.stringToObject(result, GuideConfigResult.class);
                // Parse failure and any non-zero code fall into the same branch, so the subscriber
                // sees (false, null) for both. Token refresh is never attempted here.
                if (guideConfigResult != null && guideConfigResult.getCode() == 0) {
                    EventBus.getDefault().post(new GuideEvent(true, guideConfigResult.getData()));
                } else {
                    EventBus.getDefault().post(new GuideEvent(false, null));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("guide_config", ex.toString());
                EventBus.getDefault().post(new GuideEvent(false, null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads the membership price packages with the user token as a header, marks which ones start
     * out selected, and posts them in a VipEvent.
     */
    public void vipList(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getAppConfigMembersPricePackage");
        params.addHeader("token", SPUtils.getInstance(context).getUserToken());
        Map<String, Object> maps = new HashMap<>();
        maps.put("packageName", context.getPackageName());
        maps.put("agentId", AppConfig.getAgentId());
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("vip_list", result);
                VipResult vipResult = GsonUtil.stringToObject(result, VipResult.class);
                if (vipResult != null) {
                    if (vipResult.getCode() == 0) {
                        // Selection rule: every package whose isRecommend equals "1" is marked
                        // selected, and if none is, the first package is selected instead. For
                        // example, flags ["0","1","1"] select the second and third packages, while
                        // ["0","0"] selects only the first.
                        boolean hasRecommended = false;
                        for (Vip vip : vipResult.getData()) {
                            if (vip.getIsRecommend().equals("1")) {
                                hasRecommended = true;
                                vip.setSelected(true);
                            }
                        }
                        // The isEmpty check stops get(0) from failing on an empty list. An empty
                        // list is still posted as a successful VipEvent with nothing selected.
                        if (!hasRecommended && !vipResult.getData().isEmpty()) {
                            vipResult.getData().get(0).setSelected(true);
                        }
                        EventBus.getDefault().post(new VipEvent(vipResult.getData(), true));
                    } else {
                        // A non-zero code posts no VipEvent, whether or not it triggers a refresh.
                        // Only a parse failure or a transport error posts the failure event.
                        if (10020 == vipResult.getCode() || 10021 == vipResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                } else {
                    EventBus.getDefault().post(new VipEvent(null, false));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("vip_list", ex.toString());
                EventBus.getDefault().post(new VipEvent(null, false));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Creates a payment order for the package id chosen from the vipList results. On success it
     * posts the order data in a WechatPayOrderEvent for the payment step.
     */
    public void wechatPayOrder(final Context context, long id) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/wx/pay/createOrderByConfig");
        params.addHeader("token", SPUtils.getInstance(context).getUserToken());
        Map<String, Object> maps = new HashMap<>();
        maps.put("packageName", context.getPackageName());
        maps.put("id", id);
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("agentId", AppConfig.getAgentId());
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        String json = GsonUtil.objectToString(maps);
        Log.d("wechat_pay_order", json);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("wechat_pay_order", result);
                WxPayInfoResult wxPayInfoResult = GsonUtil.stringToObject(result, WxPayInfoResult.class);
                if (wxPayInfoResult != null) {
                    // Success here is code 200, not the 0 used by most other handlers. A response
                    // with 0 falls through to the else branch and posts nothing.
                    if (200 == wxPayInfoResult.getCode()) {
                        EventBus.getDefault().post(new WechatPayOrderEvent(true, "成功", wxPayInfoResult.getData()));
                    } else {
                        if (10020 == wxPayInfoResult.getCode() || 10021 == wxPayInfoResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                } else {
                    EventBus.getDefault().post(new WechatPayOrderEvent(false, "服务器错误", null));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("wechat_pay_order", ex.toString());
                // The exception text is carried as the event message, and the data is null.
                EventBus.getDefault().post(new WechatPayOrderEvent(false, ex.toString(), null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Mirrors wechatPayOrder against the Alipay order endpoint, with the same body fields and the
     * token header. The result is posted as an AliPayOrderEvent.
     */
    public void aliPayOrder(Context context, long id) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/alipay/appAilPay");
        params.addHeader("token", SPUtils.getInstance(context).getUserToken());
        Map<String, Object> maps = new HashMap<>();
        maps.put("packageName", context.getPackageName());
        maps.put("id", id);
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("agentId", AppConfig.getAgentId());
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        String json = GsonUtil.objectToString(maps);
        Log.d("alipay_order", json);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("alipay_order", result);
                AliPayResult aliPayResult = GsonUtil.stringToObject(result, AliPayResult.class);
                if (aliPayResult != null) {
                    // As in the WeChat order, only 200 counts as success. Other codes post no
                    // event unless parsing failed.
                    if (200 == aliPayResult.getCode()) {
                        EventBus.getDefault().post(new AliPayOrderEvent(true, "成功", aliPayResult.getData()));
                    } else {
                        if (10020 == aliPayResult.getCode() || 10021 == aliPayResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                } else {
                    EventBus.getDefault().post(new AliPayOrderEvent(false, "服务器错误", null));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("alipay_order", ex.toString());
                EventBus.getDefault().post(new AliPayOrderEvent(false, ex.toString(), null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Fetches feature switches and keeps only the one this code acts on. agentId here is the
     * channel name from Utils, not AppConfig.getAgentId as in most other requests. Nothing is
     * posted, and errors are only logged.
     */
    public void getFeatureList(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getfeatureList");
        Map<String, Object> maps = new HashMap<>();
        maps.put("productId", SPUtils.getInstance(context).getProductId());
        maps.put("packageName", context.getPackageName());
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("deviceVersion", DeviceUtils.getSDKVersionName());
        maps.put("versionNumber", Utils.getInstance().getVersion(context));
        maps.put("agentId", Utils.getInstance().getChannelName(context));
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("feature_list", result);
                FeatureResult featureResult = GsonUtil.stringToObject(result, FeatureResult.class);
                if (featureResult != null && featureResult.getCode() == 0) {
                    // An empty list stores nothing, so the AdSDKInit flag keeps its previous
                    // value.
                    if (featureResult.getData().size() > 0) {
                        for (Feature feature : featureResult.getData()) {
                            // Only scene 5 is handled, and its isShow flag is stored as the
                            // AdSDKInit setting. If several entries have scene 5, the last one in
                            // the list wins.
                            switch (feature.getScene()) {
                                case 5:
                                    Log.e("feature_list", "是否初始化AdSDK " + feature.isShow());
                                    SPUtils.getInstance(context).setAdSDKInit(feature.isShow());
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("feature_list", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the URL used to set up the OAID step. The success path hands the URL to OaidUtils
     * and posts no event here. Every other completed path posts SplashOaidEvent so the splash flow
     * can carry on.
     */
    public void oaidConfig(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getOaIdContent");
        Map<String, Object> maps = new HashMap<>();
        maps.put("packageName", context.getPackageName());
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("oaid_config", result);
                OaidConfigResult oaidConfigResult = GsonUtil.stringToObject(result, OaidConfigResult.class);
                if (oaidConfigResult != null) {
                    if (oaidConfigResult.getCode() == 0) {
                        // A code of 0 is taken to mean getData() is non-null. The URL is passed as
                        // received, even if it is empty.
                        String oaidUrl = oaidConfigResult.getData().getUrl();
                        OaidUtils.getInstance().initOaid(context, oaidUrl);
                    } else {
                        if (10020 == oaidConfigResult.getCode() || 10021 == oaidConfigResult.getCode()) {
                            // A refresh is started, then the splash event is posted straight away
                            // without waiting for the new token.
                            refreshToken(context);
                            EventBus.getDefault().post(new SplashOaidEvent());
                        } else {
                            EventBus.getDefault().post(new SplashOaidEvent());
                        }
                    }
                } else {
                    // Parse failure and transport error, handled below, both post the same empty
                    // event as a non-zero code does.
                    EventBus.getDefault().post(new SplashOaidEvent());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("oaid_config", ex.toString());
                EventBus.getDefault().post(new SplashOaidEvent());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the ad slot settings and saves them per position in SPUtils. AdConfigEvent is posted
     * at the end of every completed request, so subscribers can read the stored values afterwards,
     * or fall back to earlier ones when nothing changed.
     */
    public void adConfig(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getAdLocationConfigurationInformation");
        Map<String, Object> maps = new HashMap<>();
        // The OAID is sent twice, under personnel and under fileId.
        maps.put("personnel", SPUtils.getInstance(context).getOaid());
        maps.put("agentId", AppConfig.getAgentId());
        maps.put("appId", "YOUR_AD_APP_ID");
        maps.put("version", Utils.getInstance().getVersion(context));
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("deviceVersion", DeviceUtils.getSDKVersionName());
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        // userId is included only when a non-empty id is stored, so a logged-out user's body
        // simply has no userId key.
        if (!TextUtils.isEmpty(SPUtils.getInstance(context).getUserId())) {
            maps.put("userId", SPUtils.getInstance(context).getUserId());
        }
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("ad_config", result);
                AdConfigResult adConfigResult = GsonUtil.stringToObject(result, AdConfigResult.class);
                if (adConfigResult != null) {
                    if (adConfigResult.getCode() == 0) {
                        List<AdConfig> adConfigs = adConfigResult.getData();
                        if (adConfigs != null && adConfigs.size() > 0) {
                            for (AdConfig adConfig : adConfigs) {
                                Log.d("ad_config", GsonUtil.objectToString(adConfig));
                                // Each handled position stores an ad space id and a show flag in
                                // its own pair of preferences. Positions not listed are ignored.
                                // If a position appears twice, the later entry overwrites the
                                // earlier one.
                                switch (adConfig.getPosition()) {
                                    case 1://首页开屏
                                        SPUtils.getInstance(context).setHomeSplashAd(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setSplashAdShow(adConfig.isAdShow());
                                        break;
                                    case 3://后台广告
                                        SPUtils.getInstance(context).setBackgroudAd(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setBackgroundAdShow(adConfig.isAdShow());
                                        // This position takes its time from getAdOpenTimeSeconds.
                                        // Positions 13, 14 and 17 instead store getShowTime as
                                        // their interval.
                                        SPUtils.getInstance(context).setBackgroundAdTime(adConfig.getAdOpenTimeSeconds());
                                        break;
                                    case 6://横幅广告
                                        SPUtils.getInstance(context).setBannerAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setBannerAdShow(adConfig.isAdShow());
                                        break;
                                    case 7://考题结果界面
                                        SPUtils.getInstance(context).setExamAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setExamAdShow(adConfig.isAdShow());
                                        break;
                                    case 10://后台返回前台开启的二次闪屏
                                        SPUtils.getInstance(context).setBackgroundFlashAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setBackgroundFlashAdShow(adConfig.isAdShow());
                                        break;
                                    case 11://文件浏览界面进入PDF文件全屏广告
                                        SPUtils.getInstance(context).setEnterPdfAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setEnterPdfAdShow(adConfig.isAdShow());
                                        break;
                                    case 12://首页闪屏广告
                                        SPUtils.getInstance(context).setFlashAd(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setHomeFlashAdShow(adConfig.isAdShow());
                                        break;
                                    case 13://考试和练习过程中间插全屏广告
                                        SPUtils.getInstance(context).setExamIntervalAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setExamIntervalAdShow(adConfig.isAdShow());
                                        SPUtils.getInstance(context).setExamIntervalAdTime(adConfig.getShowTime());
                                        break;
                                    case 14://PDF过程中间插全屏广告
                                        SPUtils.getInstance(context).setPdfIntervalAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setPdfIntervalAdShow(adConfig.isAdShow());
                                        SPUtils.getInstance(context).setPdfIntervalAdTime(adConfig.getShowTime());
                                        break;
                                    case 15://第二个开屏广告
                                        // This case stores the show flag before the id. The order
                                        // has no effect, because the two are separate keys.
                                        SPUtils.getInstance(context).setSplashSecondAdShow(adConfig.isAdShow());
                                        SPUtils.getInstance(context).setSplashSecondAdId(adConfig.getAdSpaceId());
                                        break;
                                    case 16://退出应用广告位
                                        SPUtils.getInstance(context).setExitAppAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setExitAppAdShow(adConfig.isAdShow());
                                        break;
                                    case 17://应用内轮播广告
                                        SPUtils.getInstance(context).setAppLooperAdId(adConfig.getAdSpaceId());
                                        SPUtils.getInstance(context).setAppLooperAdShow(adConfig.isAdShow());
                                        SPUtils.getInstance(context).setAppLooperAdTime(adConfig.getShowTime());
                                        break;
                                }
                            }
                        }
                    } else {
                        if (10020 == adConfigResult.getCode() || 10021 == adConfigResult.getCode()) {
                            refreshToken(context);
                        }
                    }
                }
                // Posted after every parsed or unparsed success response, including non-zero
                // codes, so a null parse still releases whoever waits on the event.
                EventBus.getDefault().post(new AdConfigEvent());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("ad_config", ex.toString());
                EventBus.getDefault().post(new AdConfigEvent());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reports this install's device, version, agent and OAID details, and saves the registerCode
     * the server returns. Failures and cancellations are silently ignored.
     */
    public void saveAppInfo(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/saveAppUserInfo");
        Map<String, Object> maps = new HashMap<>();
        // The productId is sent as this literal string rather than the value stored by
        // wechatConfig.
        maps.put("productId", "YOUR_PRODUCT_ID");
        maps.put("packageName", context.getPackageName());
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("deviceVersion", DeviceUtils.getSDKVersionName());
        maps.put("versionNumber", Utils.getInstance().getVersion(context));
        maps.put("agentId", AppConfig.getAgentId());
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        String json = GsonUtil.objectToString(maps);
        Log.d("save_app_info", json);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppInfoResult appInfoResult = GsonUtil.stringToObject(result, AppInfoResult.class);
                // The two checks are exclusive, because code 0 cannot also be 10020 or 10021. Both
                // guard against a null parse before reading the code.
                if (appInfoResult != null && appInfoResult.getCode() == 0) {
                    SPUtils.getInstance(context).setBeiAnHao(appInfoResult.getData().getRegisterCode());
                }
                if (appInfoResult != null && (10020 == appInfoResult.getCode() || 10021 == appInfoResult.getCode())) {
                    refreshToken(context);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Gets new tokens for the stored user id. Many handlers above call it when they see codes
     * 10020 or 10021. The new tokens are only stored; the request that triggered the refresh is
     * not sent again.
     */
    public void refreshToken(final Context context) {
        String userId = SPUtils.getInstance(context).getUserId();
        Log.d("refresh_token", "userId " + userId);
        // With no stored user id, for example after logout or logoff clears it, the method returns
        // without a request, so refresh attempts stop once the session is gone.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/refreshToken");
        Map<String, Object> maps = new HashMap<>();
        maps.put("packageName", context.getPackageName());
        maps.put("userId", SPUtils.getInstance(context).getUserId());
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        // Unlike the token-bearing calls, this request sends no token header. It identifies the
        // user only by package name and user id in the body.
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("refresh_token", result);
                RefreshTokenResult refreshTokenResult = GsonUtil.stringToObject(result, RefreshTokenResult.class);
                // Both tokens are replaced together on code 0. On any other code, a parse failure
                // or an error, the old tokens stay in place.
                if (refreshTokenResult != null && refreshTokenResult.getCode() == 0) {
                    SPUtils.getInstance(context).setUserToken(refreshTokenResult.getData().getToken());
                    SPUtils.getInstance(context).setUserRefreshToken(refreshTokenResult.getData().getRefreshToken());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("refresh_token", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends the token to the membership expiry endpoint and only logs the response. Nothing is
     * parsed, stored or posted.
     */
    public void vipOverTime(Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getOverTime");
        params.addHeader("token", SPUtils.getInstance(context).getUserToken());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("vip_over_time", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("vip_over_time", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reads membership status with the token header and stores the member flag and end time. No
     * event is posted, so callers must read SPUtils afterwards. Refresh codes are not handled
     * here.
     */
    public void vipInfo(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/vipInfo");
        params.addHeader("token", SPUtils.getInstance(context).getUserToken());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("vip_info", result);
                VipInfoResult vipInfoResult = GsonUtil.stringToObject(result, VipInfoResult.class);
                if (vipInfoResult != null && vipInfoResult.getCode() == 0) {
                    SPUtils.getInstance(context).setVip(vipInfoResult.getData().isMember());
                    SPUtils.getInstance(context).setVipEndTime(vipInfoResult.getData().getTime());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("vip_info", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads one page of questions and posts it as a SubjectListEvent with the list and the total
     * count. It takes no Context and touches no stored state.
     */
    public void subjectList(String examinationType, String questType, int page, int pageSize) {
        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getQList");
        // The read timeout is 60000 ms, that is 60 seconds, applied to this request only.
        params.setReadTimeout(60000);
        Map<String, String> maps = new HashMap<>();
        maps.put("examinationType", examinationType);
        maps.put("questType", questType);
        // Page and size are sent as strings, so page 2 with size 20 becomes "curPage":"2" and
        // "limit":"20".
        maps.put("curPage", String.valueOf(page));
        maps.put("limit", String.valueOf(pageSize));
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("subject_list", result);
                SubjectResult subjectResult = GsonUtil.stringToObject(result, SubjectResult.class);
                // Only code 0 posts an event. A parse failure, a non-zero code or a transport
                // error posts nothing, so a screen waiting for the list receives no signal.
                if (subjectResult != null && subjectResult.getCode() == 0) {
                    Log.d("subject_list", "size " + subjectResult.getData().getList().size() + " , total " + subjectResult.getData().getTotal());
                    EventBus.getDefault().post(new SubjectListEvent(subjectResult.getData().getList(), subjectResult.getData().getTotal()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("subject_list", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reports two device conditions, and its result decides whether the splash flow is released.
     * Each flag is added only when true, so isVpn=false with isDoubleOpen=true sends isTwoDot "1"
     * and leaves out isVpn.
     */
    public void vpn(final Context context, final boolean isVpn, final boolean isDoubleOpen) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/upDate/vpnAndTwoDot");
        Map<String, Object> maps = new HashMap<>();
        maps.put("productId", "YOUR_PRODUCT_ID");
        maps.put("packageName", context.getPackageName());
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("deviceVersion", DeviceUtils.getSDKVersionName());
        maps.put("versionNumber", Utils.getInstance().getVersion(context));
        maps.put("agentId", Utils.getInstance().getChannelName(context));
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        if (isVpn) {
            maps.put("isVpn", "1");
        }
        if (isDoubleOpen) {
            maps.put("isTwoDot", "1");
        }
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("app_vpn", result);
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                // When the VPN flag was sent and the server answers with code 0, this records that
                // the report went through and asks for the ad settings again via adConfig.
                if (baseResult != null && baseResult.getCode() == 0 && isVpn) {
                    SPUtils.getInstance(context).setVpnHttpUp(true);
                    adConfig(context);
                }
                // SplashVpnEvent is posted only for calls made with isVpn false, after success or
                // error alike. Calls with isVpn true never post it.
                if (!isVpn) {
                    EventBus.getDefault().post(new SplashVpnEvent());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("app_vpn", ex.toString());
                if (!isVpn) {
                    EventBus.getDefault().post(new SplashVpnEvent());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads the scene settings with a GET and query parameters instead of a JSON body. Only
     * entries of type 1 change stored state. Nothing is posted, so readers must check SPUtils
     * afterwards.
     */
    public void sceneConfig(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/scene/info");
        params.addParameter("deviceId", DeviceUtils.getUniqueDeviceId()); // 设备 id
        params.addParameter("fileId", SPUtils.getInstance(context).getOaid()); // oaid
        params.addParameter("packageName", context.getPackageName()); // 包名
        params.addParameter("channel", Utils.getInstance().getChannelName(context)); // 渠道名
        Log.e("scene_info", "deviceId " + DeviceUtils.getUniqueDeviceId() + " , fileId" + SPUtils.getInstance(context).getOaid() + " , packageName " + context.getPackageName() + " , channel " + Utils.getInstance().getChannelName(context));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("scene_info", result);

                SceneConfigResult sceneConfigResult = GsonUtil.stringToObject(result, SceneConfigResult.class);
                if (sceneConfigResult != null && sceneConfigResult.getCode() == 0) {
                    // getData() is iterated directly on code 0. Each entry is matched first on
                    // type, then on sceneType.
                    for (SceneConfig sceneConfig : sceneConfigResult.getData()) {
                        switch (sceneConfig.getType()) {
                            case 1:
                                // Type 1 with sceneType 1 stores six values together: id, status,
                                // benefit, frequency, interval time and remaining time. sceneType
                                // 2 and 3 each store only an id and a status, under separate float
                                // and fixed keys.
                                if (sceneConfig.getSceneType() == 1) {
                                    SPUtils.getInstance(context).setAdSceneConfigId(sceneConfig.getId());
                                    SPUtils.getInstance(context).setAdSceneStatus(sceneConfig.getStatus());
                                    SPUtils.getInstance(context).setMarketCommentBenefit(sceneConfig.getBenefit());
                                    SPUtils.getInstance(context).setMarketCommentShowCount(sceneConfig.getFrequency());
                                    SPUtils.getInstance(context).setAdSceneLooperSecond(sceneConfig.getIntervalTime());
                                    SPUtils.getInstance(context).setMarketCommentDisTime(sceneConfig.getRemainTime());
                                }
                                if (sceneConfig.getSceneType() == 2) {
                                    Log.d("2浮标", "");
                                    SPUtils.getInstance(context).setAdSceneFloatId(sceneConfig.getId());
                                    SPUtils.getInstance(context).setAdSceneFloatStatus(sceneConfig.getStatus());
                                }
                                if (sceneConfig.getSceneType() == 3) {
                                    Log.d("3固定菜单", "");
                                    SPUtils.getInstance(context).setAdSceneFixedId(sceneConfig.getId());
                                    SPUtils.getInstance(context).setAdSceneFixedStatus(sceneConfig.getStatus());
                                }
                                if (sceneConfig.getSceneType() == 4) {
                                    Log.d("4无类型", "");
                                }
                                break;
                            // Types 2 and 3 only write log lines for each sceneType and store
                            // nothing.
                            case 2:
                                if (sceneConfig.getSceneType() == 1) {
                                    Log.d("1弹窗", "1");
                                }
                                if (sceneConfig.getSceneType() == 2) {
                                    Log.d("2浮标", "");
                                }
                                if (sceneConfig.getSceneType() == 3) {
                                    Log.d("3固定菜单", "");
                                }
                                if (sceneConfig.getSceneType() == 4) {
                                    Log.d("4无类型", "");
                                }
                                break;
                            case 3:
                                if (sceneConfig.getSceneType() == 1) {
                                    Log.d("1弹窗", "");
                                }
                                if (sceneConfig.getSceneType() == 2) {
                                    Log.d("2浮标", "");
                                }
                                if (sceneConfig.getSceneType() == 3) {
                                    Log.d("3固定菜单", "");
                                }
                                if (sceneConfig.getSceneType() == 4) {
                                    Log.d("4无类型", "");
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("scene_info", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Records a scene guide id against the device id and OAID. The raw response or the exception
     * goes to the optional listener, without any parsing or code check here.
     */
    public void sceneSave(final Context context, String id, final OnHttpListener listener) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/scene/data");
        Map<String, Object> maps = new HashMap<>();
        maps.put("deviceId", DeviceUtils.getUniqueDeviceId());
        maps.put("fileId", SPUtils.getInstance(context).getOaid());
        maps.put("sceneGuideId", id);
        String json = GsonUtil.objectToString(maps);
        params.setBodyContent(json);
        params.addHeader("Content-Type", "application/json");
        Log.d("scene_save", "入参 " + json);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("scene_save", result);
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("scene_save", ex.toString());
                if (listener != null) {
                    listener.onError(ex);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches a praise value with the package name appended as the last path segment. It stores
     * the value on code 0; failures are only logged.
     */
    public void scenePraise(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/scene/praise/" + context.getPackageName());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("scene_praise", result);
                ScenePraiseResult scenePraiseResult = GsonUtil.stringToObject(result, ScenePraiseResult.class);
                if (scenePraiseResult != null && scenePraiseResult.getCode() == 0) {
                    SPUtils.getInstance(context).setMarketCommentPraise(scenePraiseResult.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("scene_praise", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Asks whether this device has already left a store comment and stores that boolean. Like
     * sceneConfig, it sends a GET with query parameters.
     */
    public void expireStatus(final Context context) {
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/scene/expire_status");
        Map<String, Object> maps = new HashMap<>();
        params.addParameter("deviceId", DeviceUtils.getUniqueDeviceId()); // 设备 id
        params.addParameter("fileId", SPUtils.getInstance(context).getOaid()); // oaid
        params.addParameter("channel", Utils.getInstance().getChannelName(context));
        params.addParameter("packageName", context.getPackageName());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ExpireStatusResult expireStatusResult = GsonUtil.stringToObject(result, ExpireStatusResult.class);
                // The stored flag changes only on code 0. On a parse failure, another code or an
                // error, it keeps its previous value.
                if (expireStatusResult != null && expireStatusResult.getCode() == 0) {
                    SPUtils.getInstance(context).setMarketCommented(expireStatusResult.isData()); // true : 已好评 false : 未好评
                }

                Log.d("expire_status", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("expire_status", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
