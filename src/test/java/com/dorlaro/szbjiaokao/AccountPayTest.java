/*
 * Robolectric tests for HttpUtils' sign-in, VIP, config and order calls against the local test
 * server, and for WxAliUtils handing pay, sign-in and share requests to the WeChat and Alipay
 * SDKs. Answers come back as EventBus events: each test registers itself with a catch-all
 * subscriber that appends to events, and await polls that list for the first event of a type.
 * Stored results are read back through SPUtils, and withData edits a data file under
 * TestSupport.DATA for one check and restores it.
 */
package com.dorlaro.szbjiaokao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.os.*;

import com.dorlaro.szbjiaokao.leon.ad.AdSparkUtils;
import com.dorlaro.szbjiaokao.leon.event.*;
import com.dorlaro.szbjiaokao.leon.model.*;
import com.dorlaro.szbjiaokao.leon.result.WxPayInfoEntity;
import com.dorlaro.szbjiaokao.leon.utils.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.UnaryOperator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: sign-in, VIP and pay calls against the server stand-in and the real WeChat and Alipay SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AccountPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SPUtils sp = SPUtils.getInstance(app);
    private final HttpUtils http = HttpUtils.getInstance();
    private final WxAliUtils wx = WxAliUtils.getInstance();
    /**
     * Every event posted while this test is registered, in arrival order; await returns the first
     * of a type, so an earlier event of the same type hides later ones unless the list is cleared.
     */
    private final List<Object> events = new ArrayList<>();

    /** Alipay's SDK calls its servers: any non-loopback connection goes to a closed local port (for the JVM). */
    @BeforeClass
    public static void nothingLeavesTheMachine() {
        Proxy closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9));
        // The default selector is JVM-wide, so it stays in force for every later test in the
        // process; loopback requests go direct so the test server is still reached.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) { return List.of("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : closed); }
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) { }
        });
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        TestSupport.startServer();
        // Paired with unregister in tearDown so this instance only collects events from its own
        // test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Test
    public void wechatLoginStoresTheUserAndTokens() {
        http.wechatLogin(app, "code-1", null);
        assertTrue(await(WechatLoginResultEvent.class).isSuccess());
        assertTrue(sp.getLoginSuccess());
        assertEquals("10001 驾考学员", sp.getUserId() + " " + sp.getUserName());
        assertTrue(sp.getUserToken().startsWith("tk-10001-") && sp.getUserRefreshToken().startsWith("rt-10001-"));
    }

    @Test
    public void logoutAndLogoffClearTheUser() {
        signIn();
        // Signing in again between logout and logoff lets each be checked against a signed-in
        // user.
        http.logout(app);
        assertTrue(await(LogoutResultEvent.class).isSuccess());
        assertSignedOut();
        signIn();
        http.logoff(app);
        assertTrue(await(LogoffResultEvent.class).isSuccess());
        assertSignedOut();
    }

    @Test
    public void aTokenTheServerDidNotIssueIsRefreshed() {
        signIn();
        // A token from elsewhere: vipList must lead to a refresh that stores one with this
        // server's prefix, after which a second call succeeds.
        sp.setUserToken("tk-of-another-server");
        http.vipList(app);
        TestSupport.waitFor("new token", () -> sp.getUserToken().startsWith("tk-10001-"));
        http.vipList(app);
        // await returns the first VipEvent of this test, which may come from either call.
        assertTrue(await(VipEvent.class).isSuccess());
    }

    @Test
    public void wechatConfigStoresAppIdSecretAndProduct() {
        http.wechatConfig(app);
        TestSupport.waitFor("app id", () -> "wx0000000000000000".equals(sp.getWechatAppId()));
        assertEquals("stand-in-secret 1", sp.getWechatSecret() + " " + sp.getProductId());
    }

    @Test
    public void vipListSelectsTheRecommendedPrice() {
        // The unedited data recommends the second price, so only it is selected.
        assertEquals("false true", selected());
        assertEquals("60.0", await(VipEvent.class).getList().get(1).getReduce());
    }

    @Test
    public void withNoRecommendedPriceTheFirstIsSelected() throws Exception {
        // The replace must match the file's exact spacing; with no entry recommended the first
        // becomes selected.
        withData("vips.json", s -> s.replace("\"isRecommend\": \"1\"", "\"isRecommend\": \"0\""),
                () -> assertEquals("true false", selected()));
        // Cleared so await finds the VipEvent of the empty list, not the one from the previous
        // check.
        events.clear();
        withData("vips.json", s -> "[]", () -> {
            http.vipList(app);
            assertTrue(await(VipEvent.class).getList().isEmpty());
        });
    }

    @Test
    public void vipInfoStoresMembershipAndEndTime() throws Exception {
        // member true in the replaced body lets the wait pass once getVip reads it.
        withData("vipinfo.json", s -> "{\"member\": true, \"time\": \"2030-01-01\"}", () -> {
            http.vipInfo(app);
            TestSupport.waitFor("member", sp::getVip);
            assertEquals("2030-01-01", sp.getVipEndTime());
        });
    }

    @Test
    public void overTimeGuideAndProxyAnswersArePostedOrLogged() {
        http.vipOverTime(app);
        http.guideConfig(app);
        http.proxyConfig(app, 2);
        assertTrue(await(GuideEvent.class).isSuccess());
        assertTrue(await(ProxyEvent.class).getData().endsWith("/pages/privacy.html"));
        // The over-time answer is checked in the log under the vip_over_time tag, as a body whose
        // code is 0.
        TestSupport.waitFor("over time logged", () -> ShadowLog.getLogsForTag("vip_over_time").stream()
                .anyMatch(l -> l.msg.startsWith("{\"code\":0")));
    }

    @Test
    public void wechatPayHandsTheServerOrderToWeChat() throws Exception {
        // Without a WeChat package that passes the SDK's checks the SDK starts nothing, as the
        // no-WeChat test shows.
        installWeChat();
        http.wechatPayOrder(app, 2);
        WechatPayOrderEvent order = await(WechatPayOrderEvent.class);
        assertTrue(order.isSuccess());
        // Pay events so far, so the two pay calls below can be shown to add exactly one.
        int pays = payEvents();
        WxPayInfoEntity entity = new WxPayInfoEntity();
        entity.setData(order.getWxPay());
        // wxPay takes the entity wrapper and payWx the raw pay data; each must start one WeChat
        // activity with the server's prepay id.
        wx.wxPay(app, entity);
        wx.payWx(app, order.getWxPay());
        for (int i = 0; i < 2; i++) {
            Intent pay = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
            assertEquals(order.getWxPay().getPrepayid(), pay.getStringExtra("_wxapi_payreq_prepayid"));
        }
        assertEquals(pays + 1, payEvents());
    }

    @Test
    public void aliPayEndsUnpaidOnTheMainThread() {
        // aliPay needs an Activity, so a bare one is built and destroyed at the end.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        http.aliPayOrder(app, 2);
        String order = await(AliPayOrderEvent.class).getOrderInfo();
        assertTrue(order.contains("total_amount=68"));
        int pays = payEvents();
        // A device has been up longer than the SDK's 3-second repeat guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String[] result = new String[1];
        wx.aliPay(screen.get(), order, new WxAliUtils.OnAlipayResultListener() {
            public void onAlipaySuccess() { result[0] = "paid"; }
            public void onAlipayError() { result[0] = "unpaid, main thread " + (Looper.myLooper() == Looper.getMainLooper()); }
            public void onAlipaying() { result[0] = "paying"; }
        });
        TestSupport.waitFor("alipay result", () -> result[0] != null);
        // With outside connections refused the payment cannot complete, so the error callback is
        // expected, and it must run on the main looper.
        assertEquals("unpaid, main thread true", result[0]);
        assertEquals(pays + 1, payEvents());
        screen.destroy();
    }

    @Test
    public void wxSendReqAsksWeChatToAuthorise() throws Exception {
        installWeChat();
        wx.wxSendReq(app);
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm snsapi_userinfo", auth.getComponent().getPackageName() + " " + auth.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void shareHandsTheWebPageToWeChat() throws Exception {
        installWeChat();
        wx.share(app, share(), 1, android.R.drawable.star_big_on);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/invite 邀请", sent.getStringExtra("_wxwebpageobject_webpageUrl") + " " + sent.getStringExtra("_wxobject_title"));
        // The scene argument 1 passed to share arrives unchanged as the request's scene extra.
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void withoutWeChatSignInDoesNothingAndShareSaysSo() {
        wx.wxSendReq(app);
        wx.share(app, share(), 0, android.R.drawable.star_big_on);
        // With no WeChat package neither call starts an activity, and share shows a toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqClientIsFoundWhenInstalled() {
        assertFalse(WxAliUtils.isQQClientAvailable(app));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        assertTrue(WxAliUtils.isQQClientAvailable(app));
    }

    private <T> T await(Class<T> type) {
        // Polls until any event of the type is listed, then returns the first; later ones of that
        // type are never returned.
        TestSupport.waitFor(type.getSimpleName(), () -> events.stream().anyMatch(type::isInstance));
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
    }

    private String selected() {
        http.vipList(app);
        List<Vip> list = await(VipEvent.class).getList();
        // Reads the first two entries, so the list must hold at least two.
        return list.get(0).isSelected() + " " + list.get(1).isSelected();
    }

    private void signIn() {
        http.wechatLogin(app, "code", null);
        TestSupport.waitFor("signed in", () -> !sp.getUserToken().isEmpty());
    }

    private void assertSignedOut() {
        assertFalse(sp.getLoginSuccess());
        // Joining all four values and comparing with empty requires each to be empty.
        assertEquals("", sp.getUserToken() + sp.getUserRefreshToken() + sp.getUserId() + sp.getUserName());
    }

    private static int payEvents() {
        // Counts every pay entry recorded so far; callers compare counts before and after rather
        // than absolute values.
        return Collections.frequency(AdSparkUtils.getInstance().getEvents(), "pay");
    }

    private static Share share() {
        Share share = new Share();
        share.setTsInvitationLink("http://127.0.0.1/invite");
        share.setTsInvitationTitle("邀请");
        return share;
    }

    /** WeChat as its SDK checks it: signed with the certificate the SDK expects, with a pay entry. */
    private void installWeChat() throws Exception {
        // The SDK's expected certificate is read from its private static field so the installed
        // package passes its signature check.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.metaData = new Bundle();
        // The pay entry meta-data lets the SDK see this WeChat as able to pay.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** Runs the check with a stand-in data file changed, then puts the file back. */
    private static void withData(String name, UnaryOperator<String> edit, Runnable check) throws Exception {
        java.nio.file.Path file = new File(TestSupport.DATA, name).toPath();
        String was = Files.readString(file);
        Files.writeString(file, edit.apply(was));
        try {
            check.run();
        } finally {
            // The restore runs in finally, so later tests see the original file even when the
            // check fails.
            Files.writeString(file, was);
        }
    }
}
