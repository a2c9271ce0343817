/*
 * Stores app configuration as typed key-value pairs in the app_config SharedPreferences file,
 * reached through one shared instance. Every accessor goes through AppApplication.getInstance(),
 * so it works before any activity is attached. Getters return a fixed default when a key is
 * absent, and each setter writes exactly one key. The keys follow the accessor names in
 * snake_case. getMarketCommentTime combines two stored values with the clock to decide whether
 * enough time has passed since the market jump.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlaro.szbjiaokao.AppApplication;

/**
 * 本地配置：广告位与开关、好评场景、用户信息，存于同一个 SharedPreferences 文件
 */
public class SPUtils {

    private static SPUtils utils;

    /**
     * ResourcesActivity 在字段初始化时就来取（Activity 尚未 attach），所以总是经由 Application 取文件
     */
    private SharedPreferences sp() {
        // Android caches SharedPreferences per file name within a process, so calling this on
        // every access returns the same object rather than reopening the file.
        return AppApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        if (utils == null) {
            synchronized (SPUtils.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (utils == null) {
                    utils = new SPUtils();
                }
            }
        }
        return utils;
    }

    /**
     * 从应用市场返回时判断：离开（跳转市场）的时长达到 MarketCommentDisTime 秒才算已去好评
     */
    public boolean getMarketCommentTime() {
        long jumpTime = getMarketCommentJumpTime();
        // Example: with dis_time 10 and a jump stored at 1,000,000 ms, a read at 1,012,000 ms
        // gives 12,000 ≥ 10,000 and returns true, while a read at 1,005,000 ms returns false. A
        // stored jump time of 0 always returns false, and a dis_time of 0 returns true for any
        // stored jump that is not in the future.
        return jumpTime > 0 && System.currentTimeMillis() - jumpTime >= getMarketCommentDisTime() * 1000L;
    }

    // ---------- 开关 ----------

    public boolean getAdSDKInit() { return sp().getBoolean("ad_sdk_init", false); }
    /**
     * Every setter writes with apply(), which updates the in-memory map at once and persists to
     * disk asynchronously, so a read right after sees the new value even before the write reaches
     * the file.
     */
    public void setAdSDKInit(boolean value) { sp().edit().putBoolean("ad_sdk_init", value).apply(); }

    public boolean getAppLooperAdClose() { return sp().getBoolean("app_looper_ad_close", false); }
    /**
     * Unset boolean keys read as false, so each flag in this block stays off until a setter stores
     * true.
     */
    public void setAppLooperAdClose(boolean value) { sp().edit().putBoolean("app_looper_ad_close", value).apply(); }

    public boolean getAppLooperAdShow() { return sp().getBoolean("app_looper_ad_show", false); }
    public void setAppLooperAdShow(boolean value) { sp().edit().putBoolean("app_looper_ad_show", value).apply(); }

    public boolean getShowAppLooperAd() { return sp().getBoolean("show_app_looper_ad", false); }
    /**
     * show_app_looper_ad is a separate key from app_looper_ad_show; the two are stored and read
     * independently.
     */
    public void setShowAppLooperAd(boolean value) { sp().edit().putBoolean("show_app_looper_ad", value).apply(); }

    public boolean getBannerAdShow() { return sp().getBoolean("banner_ad_show", false); }
    public void setBannerAdShow(boolean value) { sp().edit().putBoolean("banner_ad_show", value).apply(); }

    public boolean getEnterPdfAdShow() { return sp().getBoolean("enter_pdf_ad_show", false); }
    public void setEnterPdfAdShow(boolean value) { sp().edit().putBoolean("enter_pdf_ad_show", value).apply(); }

    public boolean getExitAppAdShow() { return sp().getBoolean("exit_app_ad_show", false); }
    public void setExitAppAdShow(boolean value) { sp().edit().putBoolean("exit_app_ad_show", value).apply(); }

    public boolean getFeedbackImagePermission() { return sp().getBoolean("feedback_image_permission", false); }
    public void setFeedbackImagePermission(boolean value) { sp().edit().putBoolean("feedback_image_permission", value).apply(); }

    public boolean getHomeFlashAdShow() { return sp().getBoolean("home_flash_ad_show", false); }
    public void setHomeFlashAdShow(boolean value) { sp().edit().putBoolean("home_flash_ad_show", value).apply(); }

    public boolean getSplashAdShow() { return sp().getBoolean("splash_ad_show", false); }
    public void setSplashAdShow(boolean value) { sp().edit().putBoolean("splash_ad_show", value).apply(); }

    public boolean getSplashSecondAdShow() { return sp().getBoolean("splash_second_ad_show", false); }
    public void setSplashSecondAdShow(boolean value) { sp().edit().putBoolean("splash_second_ad_show", value).apply(); }

    public boolean getBackgroundAdShow() { return sp().getBoolean("background_ad_show", false); }
    public void setBackgroundAdShow(boolean value) { sp().edit().putBoolean("background_ad_show", value).apply(); }

    public boolean getBackgroundFlashAdShow() { return sp().getBoolean("background_flash_ad_show", false); }
    public void setBackgroundFlashAdShow(boolean value) { sp().edit().putBoolean("background_flash_ad_show", value).apply(); }

    public boolean getExamAdShow() { return sp().getBoolean("exam_ad_show", false); }
    public void setExamAdShow(boolean value) { sp().edit().putBoolean("exam_ad_show", value).apply(); }

    public boolean getExamIntervalAdShow() { return sp().getBoolean("exam_interval_ad_show", false); }
    public void setExamIntervalAdShow(boolean value) { sp().edit().putBoolean("exam_interval_ad_show", value).apply(); }

    public boolean getPdfIntervalAdShow() { return sp().getBoolean("pdf_interval_ad_show", false); }
    public void setPdfIntervalAdShow(boolean value) { sp().edit().putBoolean("pdf_interval_ad_show", value).apply(); }

    public boolean getMarketCommentFloatJumping() { return sp().getBoolean("market_comment_float_jumping", false); }
    public void setMarketCommentFloatJumping(boolean value) { sp().edit().putBoolean("market_comment_float_jumping", value).apply(); }

    public boolean getMarketCommentShowing() { return sp().getBoolean("market_comment_showing", false); }
    /**
     * The MarketCommentUtils polling task posts only while this reads false, and sets it to true
     * as it posts, so no further MarketCommentEvent goes out until something stores false again.
     */
    public void setMarketCommentShowing(boolean value) { sp().edit().putBoolean("market_comment_showing", value).apply(); }

    public boolean getMarketCommented() { return sp().getBoolean("market_commented", false); }
    /**
     * Once this is true, the next tick of the MarketCommentUtils polling task cancels the task
     * without posting.
     */
    public void setMarketCommented(boolean value) { sp().edit().putBoolean("market_commented", value).apply(); }

    public boolean getVip() { return sp().getBoolean("vip", false); }
    /**
     * getVip and getVipEndTime use separate keys; writing one leaves the other as it was.
     */
    public void setVip(boolean value) { sp().edit().putBoolean("vip", value).apply(); }

    public boolean getLoginSuccess() { return sp().getBoolean("login_success", false); }
    public void setLoginSuccess(boolean value) { sp().edit().putBoolean("login_success", value).apply(); }

    public boolean getVpnHttpUp() { return sp().getBoolean("vpn_http_up", false); }
    /**
     * When this is true, AppUtils.shuangDianVpn reports isVpn as false whatever the network state;
     * that method reads the flag but does not write it.
     */
    public void setVpnHttpUp(boolean value) { sp().edit().putBoolean("vpn_http_up", value).apply(); }

    public boolean getWelcomePageFinish() { return sp().getBoolean("welcome_page_finish", false); }
    public void setWelcomePageFinish(boolean value) { sp().edit().putBoolean("welcome_page_finish", value).apply(); }

    // ---------- 数值（秒 / 小时 / 次数 / 状态） ----------

    public int getAppLooperAdTime() { return sp().getInt("app_looper_ad_time", 0); }
    /**
     * Unset int keys read as 0, and zero is not neutral for every key: for ad_scene_looper_second
     * it stops the poller from starting, and for market_comment_show_count it cancels the poller
     * on its first tick.
     */
    public void setAppLooperAdTime(int value) { sp().edit().putInt("app_looper_ad_time", value).apply(); }

    public int getPdfIntervalAdTime() { return sp().getInt("pdf_interval_ad_time", 0); }
    public void setPdfIntervalAdTime(int value) { sp().edit().putInt("pdf_interval_ad_time", value).apply(); }

    public int getBackgroundAdTime() { return sp().getInt("background_ad_time", 0); }
    public void setBackgroundAdTime(int value) { sp().edit().putInt("background_ad_time", value).apply(); }

    public int getExamIntervalAdTime() { return sp().getInt("exam_interval_ad_time", 0); }
    public void setExamIntervalAdTime(int value) { sp().edit().putInt("exam_interval_ad_time", value).apply(); }

    public int getAdSceneStatus() { return sp().getInt("ad_scene_status", 0); }
    /**
     * MarketCommentUtils.marketCommentLooperTask starts polling only when this equals exactly 1;
     * the default 0 or any other value makes it return early.
     */
    public void setAdSceneStatus(int value) { sp().edit().putInt("ad_scene_status", value).apply(); }

    public int getAdSceneFloatStatus() { return sp().getInt("ad_scene_float_status", 0); }
    public void setAdSceneFloatStatus(int value) { sp().edit().putInt("ad_scene_float_status", value).apply(); }

    public int getAdSceneFixedStatus() { return sp().getInt("ad_scene_fixed_status", 0); }
    public void setAdSceneFixedStatus(int value) { sp().edit().putInt("ad_scene_fixed_status", value).apply(); }

    public int getAdSceneLooperSecond() { return sp().getInt("ad_scene_looper_second", 0); }
    /**
     * Seconds between polling ticks in MarketCommentUtils: a value of 20 schedules the first tick
     * after 20000 ms and repeats every 20000 ms, while 0 or less prevents scheduling.
     */
    public void setAdSceneLooperSecond(int value) { sp().edit().putInt("ad_scene_looper_second", value).apply(); }

    public int getMarketCommentBenefit() { return sp().getInt("market_comment_benefit", 0); }
    public void setMarketCommentBenefit(int value) { sp().edit().putInt("market_comment_benefit", value).apply(); }

    public int getMarketCommentShowCount() { return sp().getInt("market_comment_show_count", 0); }
    /**
     * Cap compared on each tick against the in-memory showCount in MarketCommentUtils; the task
     * cancels once the count reaches it, so the default 0 cancels on the first tick.
     */
    public void setMarketCommentShowCount(int value) { sp().edit().putInt("market_comment_show_count", value).apply(); }

    public int getMarketCommentDisTime() { return sp().getInt("market_comment_dis_time", 0); }
    /**
     * Seconds that getMarketCommentTime requires between the stored jump and now; it is widened
     * with 1000L before multiplying, so large values do not overflow int.
     */
    public void setMarketCommentDisTime(int value) { sp().edit().putInt("market_comment_dis_time", value).apply(); }

    // ---------- 文本（广告位 id、场景 id、用户信息） ----------

    public String getOaid() { return sp().getString("oaid", ""); }
    /**
     * Unset string keys read as an empty string, never null. SharedPreferences treats putString
     * with null as a removal, so after storing null the getter returns the empty default again.
     */
    public void setOaid(String value) { sp().edit().putString("oaid", value).apply(); }

    public String getHomeSplashAd() { return sp().getString("home_splash_ad", ""); }
    public void setHomeSplashAd(String value) { sp().edit().putString("home_splash_ad", value).apply(); }

    public String getFlashAd() { return sp().getString("flash_ad", ""); }
    public void setFlashAd(String value) { sp().edit().putString("flash_ad", value).apply(); }

    public String getBackgroudAd() { return sp().getString("backgroud_ad", ""); }
    /**
     * The key string and the method name share the spelling backgroud; changing the key literal
     * would read a different entry and leave values already stored unreachable.
     */
    public void setBackgroudAd(String value) { sp().edit().putString("backgroud_ad", value).apply(); }

    public String getBackgroundFlashAdId() { return sp().getString("background_flash_ad_id", ""); }
    public void setBackgroundFlashAdId(String value) { sp().edit().putString("background_flash_ad_id", value).apply(); }

    public String getBannerAdId() { return sp().getString("banner_ad_id", ""); }
    public void setBannerAdId(String value) { sp().edit().putString("banner_ad_id", value).apply(); }

    public String getEnterPdfAdId() { return sp().getString("enter_pdf_ad_id", ""); }
    public void setEnterPdfAdId(String value) { sp().edit().putString("enter_pdf_ad_id", value).apply(); }

    public String getExamAdId() { return sp().getString("exam_ad_id", ""); }
    public void setExamAdId(String value) { sp().edit().putString("exam_ad_id", value).apply(); }

    public String getExamIntervalAdId() { return sp().getString("exam_interval_ad_id", ""); }
    public void setExamIntervalAdId(String value) { sp().edit().putString("exam_interval_ad_id", value).apply(); }

    public String getPdfIntervalAdId() { return sp().getString("pdf_interval_ad_id", ""); }
    public void setPdfIntervalAdId(String value) { sp().edit().putString("pdf_interval_ad_id", value).apply(); }

    public String getSplashSecondAdId() { return sp().getString("splash_second_ad_id", ""); }
    public void setSplashSecondAdId(String value) { sp().edit().putString("splash_second_ad_id", value).apply(); }

    public String getExitAppAdId() { return sp().getString("exit_app_ad_id", ""); }
    public void setExitAppAdId(String value) { sp().edit().putString("exit_app_ad_id", value).apply(); }

    public String getAppLooperAdId() { return sp().getString("app_looper_ad_id", ""); }
    public void setAppLooperAdId(String value) { sp().edit().putString("app_looper_ad_id", value).apply(); }

    public String getAdSceneConfigId() { return sp().getString("ad_scene_config_id", ""); }
    /**
     * These three id keys sit beside the int status keys with the same scene names, but they are
     * separate entries and are written independently.
     */
    public void setAdSceneConfigId(String value) { sp().edit().putString("ad_scene_config_id", value).apply(); }

    public String getAdSceneFloatId() { return sp().getString("ad_scene_float_id", ""); }
    public void setAdSceneFloatId(String value) { sp().edit().putString("ad_scene_float_id", value).apply(); }

    public String getAdSceneFixedId() { return sp().getString("ad_scene_fixed_id", ""); }
    public void setAdSceneFixedId(String value) { sp().edit().putString("ad_scene_fixed_id", value).apply(); }

    public String getMarketCommentPraise() { return sp().getString("market_comment_praise", ""); }
    public void setMarketCommentPraise(String value) { sp().edit().putString("market_comment_praise", value).apply(); }

    public String getWechatAppId() { return sp().getString("wechat_app_id", ""); }
    public void setWechatAppId(String value) { sp().edit().putString("wechat_app_id", value).apply(); }

    public String getWechatSecret() { return sp().getString("wechat_secret", ""); }
    public void setWechatSecret(String value) { sp().edit().putString("wechat_secret", value).apply(); }

    public String getProductId() { return sp().getString("product_id", ""); }
    public void setProductId(String value) { sp().edit().putString("product_id", value).apply(); }

    public String getUserId() { return sp().getString("user_id", ""); }
    public void setUserId(String value) { sp().edit().putString("user_id", value).apply(); }

    public String getUserName() { return sp().getString("user_name", ""); }
    public void setUserName(String value) { sp().edit().putString("user_name", value).apply(); }

    public String getUserAvatar() { return sp().getString("user_avatar", ""); }
    public void setUserAvatar(String value) { sp().edit().putString("user_avatar", value).apply(); }

    public String getUserToken() { return sp().getString("user_token", ""); }
    /**
     * user_token and user_refresh_token mirror the token fields of the login and refresh
     * responses, but nothing in this class copies values across from them.
     */
    public void setUserToken(String value) { sp().edit().putString("user_token", value).apply(); }

    public String getUserRefreshToken() { return sp().getString("user_refresh_token", ""); }
    public void setUserRefreshToken(String value) { sp().edit().putString("user_refresh_token", value).apply(); }

    public String getUserRemark() { return sp().getString("user_remark", ""); }
    public void setUserRemark(String value) { sp().edit().putString("user_remark", value).apply(); }

    public String getVipEndTime() { return sp().getString("vip_end_time", ""); }
    /**
     * vip_end_time is kept as the raw string with no date parsing, so its format is whatever the
     * setter received.
     */
    public void setVipEndTime(String value) { sp().edit().putString("vip_end_time", value).apply(); }

    public String getBeiAnHao() { return sp().getString("bei_an_hao", ""); }
    public void setBeiAnHao(String value) { sp().edit().putString("bei_an_hao", value).apply(); }

    // ---------- 好评去广告 ----------

    public long getMarketCommentJumpTime() { return sp().getLong("market_comment_jump_time", 0L); }
    /**
     * Holds epoch milliseconds from System.currentTimeMillis, written by
     * MarketCommentUtils.marketComment; the default 0 makes getMarketCommentTime return false.
     */
    public void setMarketCommentJumpTime(long value) { sp().edit().putLong("market_comment_jump_time", value).apply(); }
}
