/*
 * Robolectric tests for the about tab of MainActivity and the web page screen it opens. Before
 * each test startMain replays the start-up requests and ad SDK start and builds the home screen,
 * and aboutTab taps the tab; after each test the activity is torn down and stopLooper cancels
 * MarketCommentUtils' timer. The helpers started and open find an activity start among the queued
 * intents and build that activity from it; all four helpers are static and package-visible.
 */
package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorlaro.szbjiaokao.helper.MMKVUtils;
import com.dorlaro.szbjiaokao.leon.utils.AppUtils;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.MarketCommentUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.activity.FeedbackActivity;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;
import com.dorlaro.szbjiaokao.ui.activity.WebBrowserActivity;
import com.dorlaro.szbjiaokao.ui.fragment.AboutUsFragment;

import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8: the about tab and the web page screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private ActivityController<MainActivity> main;
    private View about;

    @Before
    public void openAboutTab() throws Exception {
        TestSupport.freshEventBus();
        main = startMain(false);
        about = aboutTab(main);
    }

    @After
    public void close() {
        // Destroying the activity releases it before the next test builds another home screen.
        main.pause().stop().destroy();
        stopLooper();
    }

    /** Cancels the pop-up scene's timer, which lives as long as the process. */
    static void stopLooper() {
        // Reflection reaches the private timer; if none was ever created the field is null and
        // nothing is cancelled.
        Timer timer = ReflectionHelpers.getField(MarketCommentUtils.getInstance(), "timer");
        if (timer != null) {
            timer.cancel();
        }
        ReflectionHelpers.setStaticField(MarketCommentUtils.class, "utils", null);
    }

    /** The start-up requests and ad SDK start LaunchActivity makes after consent, then the home screen. */
    static ActivityController<MainActivity> startMain(boolean reviewed) throws Exception {
        TestSupport.startServer();
        AppApplication app = AppApplication.getInstance();
        AppUtils.getInstance().splashInit(app);
        HttpUtils.getInstance().adConfig(app);
        SPUtils sp = SPUtils.getInstance(app);
        // Polls stored preferences until all four start-up values are in; it passes only once
        // getMarketCommented equals reviewed, so reviewed must match the server's answer.
        TestSupport.waitFor("start-up config", () -> sp.getBannerAdShow() && sp.getAdSceneFloatStatus() == 1
                && !sp.getMarketCommentPraise().isEmpty() && sp.getMarketCommented() == reviewed);
        // The ad SDK starts only after the config is stored and must report ready before the home
        // screen is built.
        app.initGromore();
        TestSupport.waitFor("ad SDK", TTAdSdk::isSdkReady);
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the about tab and gives its page. */
    static View aboutTab(ActivityController<MainActivity> main) {
        RecyclerView navigation = main.get().findViewById(R.id.rv_home_navigation);
        // Position 2 of the navigation list is tapped; its view holder exists only after the list
        // has laid out, hence the wait.
        TestSupport.waitFor("about tab", () -> navigation.findViewHolderForAdapterPosition(2) != null);
        navigation.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.waitFor("about page", () -> main.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AboutUsFragment && f.isResumed()));
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AboutUsFragment) {
                return f.getView();
            }
        }
        // Reached only if no AboutUsFragment remains after the wait above saw one resumed.
        throw new AssertionError();
    }

    /** Waits until the activity starts an activity of that class name (or on that address), and gives the intent. */
    static Intent started(Activity from, String what) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(what, () -> {
            Intent i;
            // Drains the started-activity queue, so intents before the match are consumed;
            // matching is by component class name, or by data string when the intent names no
            // component.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (what.equals(i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Creates the activity the given one started. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> next) {
        // The new activity gets the intent that was actually started, so its extras reach
        // onCreate.
        return Robolectric.buildActivity(next, started(from, next.getName())).setup();
    }

    @Test
    public void versionLineShowsTheVersionName() throws Exception {
        // The expected text follows the installed version name rather than a fixed string.
        String name = main.get().getPackageManager().getPackageInfo(main.get().getPackageName(), 0).versionName;
        assertEquals("版本：v" + name, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void agreementRowsOpenTheServersPages() {
        // Each row holds the view id, the title bar text and the path the page URL must end with;
        // the URL must also point at the loopback host.
        Object[][] rows = {{R.id.rl_yszc, "隐私政策", "/pages/privacy.html"}, {R.id.rl_yhxy, "用户协议", "/pages/agreement.html"}};
        for (Object[] row : rows) {
            about.findViewById((int) row[0]).performClick();
            ActivityController<WebBrowserActivity> page = open(main.get(), WebBrowserActivity.class);
            WebBrowserActivity web = page.get();
            assertEquals(row[1], ((TextView) web.findViewById(R.id.title_bar_title_tv)).getText().toString());
            String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith((String) row[2]));
            // TitleBar's back view finishes its hosting activity, so the page must be finishing.
            web.findViewById(R.id.title_bar_back_tv).performClick();
            assertTrue(web.isFinishing());
            page.pause().stop().destroy();
        }
    }

    @Test
    public void pushRowFlipsTheSettingAndTheIconFollowsIt() {
        ImageView icon = about.findViewById(R.id.iv_gxhts);
        about.findViewById(R.id.rl_gxhts).performClick();
        // The default true counts a missing key as enabled, so one tap leaves it false.
        assertFalse(MMKVUtils.get().getBoolean("isEnablePush", true));
        assertEquals(R.drawable.ic_chose_n, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Writing the value directly and cycling pause/resume shows the icon is refreshed from
        // storage on resume.
        MMKVUtils.get().putBoolean("isEnablePush", true);
        main.pause().resume();
        assertEquals(R.drawable.ic_chose_y, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackRowOpensFeedback() {
        about.findViewById(R.id.rl_yjfk).performClick();
        open(main.get(), FeedbackActivity.class).pause().stop().destroy();
    }

    @Test
    public void recordNumberComesFromTheServerAndOpensTheRecordSite() {
        TextView record = about.findViewById(R.id.tv_beian);
        // The record text arrives from the server asynchronously, hence the wait.
        TestSupport.waitFor("record number", () -> record.getText().toString().equals("京ICP备00000000号-1A"));
        // A non-zero masked value means the underline flag is set.
        assertNotEquals(0, record.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

        record.performClick();
        assertEquals("https://beian.miit.gov.cn/", started(main.get(), WebBrowserActivity.class.getName()).getStringExtra("url"));
    }

    @Test
    public void bannerShowsAndHidesOnReturnOnceReviewed() {
        FrameLayout banner = about.findViewById(R.id.ad_layout);
        // The banner is filled asynchronously; a child view appearing means an ad was added.
        TestSupport.waitFor("banner", () -> banner.getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // startMain(false) began unreviewed; marking the review done and resuming must hide the
        // banner.
        SPUtils.getInstance(main.get()).setMarketCommented(true);
        main.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
