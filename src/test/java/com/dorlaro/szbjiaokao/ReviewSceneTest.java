/*
 * Tests the review-for-no-ads flows: the pop-up scene page MarketCommentActivity, the floating
 * button, the fixed row on the About tab, and the state when the server already reports a review
 * at start. Helpers from AboutTest start MainActivity, open the About tab, open activities and
 * check started intents. Scene settings are changed by rewriting scenes.json or expire.json in the
 * test data folder. A scene completes when the app copies the praise text, opens the market page
 * and, once the user comes back, posts its scene id to the server, which saved() reads back.
 */
package com.dorlaro.szbjiaokao;

import static com.dorlaro.szbjiaokao.AboutTest.aboutTab;
import static com.dorlaro.szbjiaokao.AboutTest.open;
import static com.dorlaro.szbjiaokao.AboutTest.startMain;
import static com.dorlaro.szbjiaokao.AboutTest.started;
import static com.dorlaro.szbjiaokao.AboutTest.stopLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.dorlaro.szbjiaokao.leon.activity.MarketCommentActivity;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 10: the review-for-no-ads scenes, against the server stand-in and its scene config. */
@RunWith(RobolectricTestRunner.class)
public class ReviewSceneTest {

    /**
     * The market URI the app is expected to start.
     */
    private static final String MARKET = "market://details?id=com.dorlaro.szbjiaokao";
    /**
     * The text the app is expected to place on the clipboard.
     */
    private static final String PRAISE = "题目全、讲解清楚，模拟考试和真实考试一样，帮我一次通过，五星好评！";
    /**
     * Build.BRAND as it was when the test was created; restore puts it back after a test overrides
     * it.
     */
    private final String brand = Build.BRAND;
    private ActivityController<MainActivity> main;
    private ActivityController<MarketCommentActivity> page;

    @Before
    public void freshLooperAndBus() {
        // The looper ad is stopped before as well as after each test, so its pop-ups do not show
        // up in the activity queue checks.
        stopLooper();
        TestSupport.freshEventBus();
    }

    @After
    public void restore() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        for (ActivityController<?> c : new ActivityController<?>[]{page, main}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
        stopLooper();
        // a fresh stand-in: its data files again, and no scene saves (they make expire_status true)
        TestSupport.stopServer();
        TestSupport.startServer();
    }

    /** Sets the served pop-up scene's interval, count and needed stay (seconds). */
    private static void popUp(int interval, int count, int stay) throws Exception {
        // The from text must match scenes.json exactly; otherwise replace changes nothing and the
        // served defaults stay.
        edit("scenes.json", "\"frequency\": 3, \"intervalTime\": 300, \"remainTime\": 10",
                "\"frequency\": " + count + ", \"intervalTime\": " + interval + ", \"remainTime\": " + stay);
    }

    private static void edit(String file, String from, String to) throws Exception {
        Path path = new File(TestSupport.DATA, file).toPath();
        Files.write(path, new String(Files.readAllBytes(path), UTF_8).replace(from, to).getBytes(UTF_8));
    }

    /** The user leaves the activity for the market page for ms milliseconds and comes back. */
    private static void away(ActivityController<?> c, long ms) throws Exception {
        c.pause().stop();
        // Real sleep, so the stay is measured on the wall clock.
        Thread.sleep(ms);
        c.restart().resume();
    }

    /** The scene ids the app saved on the stand-in. */
    private static List<Object> saved() throws Exception {
        // Maps each posted scene body to its sceneGuideId, in post order.
        return TestSupport.startServer().posted("scene").stream().map(s -> s.get("sceneGuideId")).toList();
    }

    private static void assertCopiedAndMarketOpened(Activity from) {
        ClipboardManager clip = (ClipboardManager) from.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PRAISE, clip.getPrimaryClip().getItemAt(0).getText().toString());
        started(from, MARKET);
    }

    private static void assertAdsHidden(ActivityController<MainActivity> main, View about) {
        assertEquals(View.GONE, about.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.float_menu).getVisibility());
        // The activity's own ad_layout is read by reflection, since findViewById could return the
        // About page's view with the same id.
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(main.get(), "ad_layout")).getVisibility());
    }

    /** Still shows for at least 2.5 s of real time without another pop-up. */
    private void assertNoPopUp() {
        long end = System.currentTimeMillis() + 2500;
        // The wait runs on the wall clock so the 1 s scene interval can pass more than twice.
        TestSupport.waitFor("2.5 s", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void popUpSceneOffersTheReviewAndRemovesTheAds() throws Exception {
        // Interval 1 s, at most 3 pop-ups, 10 s stay.
        popUp(1, 3, 10);
        main = startMain(false);
        View about = aboutTab(main);
        page = open(main.get(), MarketCommentActivity.class);
        // The page covers main, so main goes to the background.
        main.pause().stop();
        assertEquals("给个好评，免广告24小时", ((android.widget.TextView) page.get().findViewById(R.id.tv_benefit)).getText().toString());

        page.get().findViewById(R.id.tv_go).performClick();
        assertCopiedAndMarketOpened(page.get());
        // With the default brand, coming back at once is enough for the reward.
        away(page, 0);

        TestSupport.waitFor("page closes", () -> page.get().isFinishing());
        assertEquals(List.of("101"), saved());
        assertTrue(SPUtils.getInstance(main.get()).getMarketCommented());
        // The page is stopped and main brought back to check that every ad spot is hidden.
        page.pause().stop();
        main.restart().resume();
        assertAdsHidden(main, about);
    }

    @Test
    public void popUpComesOnItsIntervalAtMostCountTimesAndNotWhileShowing() throws Exception {
        // With a count of 2, no pop-up arrives while one is open, and none comes after the second
        // is closed.
        popUp(1, 2, 10);
        main = startMain(false);
        for (int i = 0; i < 2; i++) {
            page = open(main.get(), MarketCommentActivity.class);
            assertNoPopUp();
            page.get().findViewById(R.id.tv_close).performClick();
            page.pause().stop().destroy();
            page = null;
        }
        assertNoPopUp();
    }

    @Test
    public void brandPhonesNeedTheStayBeforeTheReward() throws Exception {
        // With this brand and a 1 s stay, the reward depends on how long the user stays away.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        popUp(1, 3, 1);
        main = startMain(false);
        page = open(main.get(), MarketCommentActivity.class);

        page.get().findViewById(R.id.tv_go).performClick();
        // Coming back at once shows a toast and keeps the page open.
        away(page, 0);
        assertEquals("还没有给好评哦!", ShadowToast.getTextOfLatestToast());
        assertFalse(page.get().isFinishing());

        page.get().findViewById(R.id.tv_go).performClick();
        // 1.1 s away exceeds the 1 s stay, so the reward is granted and the page closes.
        away(page, 1100);
        TestSupport.waitFor("page closes", () -> page.get().isFinishing());
        assertEquals("领取成功，已为您去除广告24小时~", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("101"), saved());
    }

    @Test
    public void floatSceneButtonRemovesTheAds() throws Exception {
        main = startMain(false);
        View button = main.get().findViewById(R.id.float_menu);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Tapped before the About tab is ever opened, as a new user does.
        tap(button);
        assertCopiedAndMarketOpened(main.get());
        away(main, 0);

        // The button hides once the floating scene has been saved.
        TestSupport.waitFor("float scene saved", () -> button.getVisibility() == View.GONE);
        assertEquals(List.of("102"), saved());
        assertAdsHidden(main, aboutTab(main));
    }

    @Test
    public void floatSceneServerRefusalKeepsTheAds() throws Exception {
        main = startMain(false);
        View button = main.get().findViewById(R.id.float_menu);
        tap(button);
        // The server stops before the user comes back, so the scene save fails.
        TestSupport.stopServer();
        away(main, 0);

        // Waits for the second toast, then checks the flag stays false and the button visible.
        TestSupport.waitFor("error toast", () -> ShadowToast.shownToastCount() == 2);
        assertFalse(SPUtils.getInstance(main.get()).getMarketCommented());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    private static void tap(View view) {
        // A down and up at (5, 5) go through the view's touch handling, which performClick would
        // bypass.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void fixedSceneRowRemovesTheAds() throws Exception {
        main = startMain(false);
        View about = aboutTab(main);
        // The fixed review row on the About tab.
        about.findViewById(R.id.rl_pjyx).performClick();
        assertCopiedAndMarketOpened(main.get());
        away(main, 0);

        TestSupport.waitFor("fixed scene saved", () -> about.findViewById(R.id.ad_layout).getVisibility() == View.GONE);
        assertEquals(List.of("103"), saved());
        assertTrue(SPUtils.getInstance(main.get()).getMarketCommented());
        assertAdsHidden(main, about);
    }

    @Test
    public void reviewedAtStartKeepsRowButtonAndBannersHidden() throws Exception {
        // Every false in expire.json becomes true, so the server reports the review done at start.
        edit("expire.json", "false", "true");
        popUp(1, 3, 10);
        main = startMain(true);
        View about = aboutTab(main);
        // Hidden state holds through a background and return.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, about.findViewById(R.id.rl_pjyx).getVisibility());
            assertAdsHidden(main, about);
            away(main, 0);
        }
        // No pop-up comes even with a 1 s interval.
        assertNoPopUp();
    }
}
