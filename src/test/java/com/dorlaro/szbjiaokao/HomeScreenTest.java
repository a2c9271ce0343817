/*
 * Drives the home screen the way the app reaches it, from LaunchActivity to MainActivity, under
 * Robolectric, with the ad config served from ads.json by TestSupport's server. The tests cover
 * tab switching, the opening interstitial, the repeating looper ad, the exit ad on back and the ad
 * shown on returning from the background. Every test enters through home(), which keeps the
 * MainActivity controller in main so tearDown can shut it down. Tests that change ad settings
 * rewrite ads.json through edit(). Started activities are taken from Robolectric's queue by
 * pending() and next(), which drain the queue as they search, so an intent already read cannot be
 * found again.
 */
package com.dorlaro.szbjiaokao;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static com.dorlaro.szbjiaokao.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlaro.szbjiaokao.helper.MMKVUtils;
import com.dorlaro.szbjiaokao.leon.activity.AppLooperAdActivity;
import com.dorlaro.szbjiaokao.leon.ad.AdAppLooperUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.activity.*;
import com.dorlaro.szbjiaokao.ui.fragment.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Timer;
import java.util.function.Predicate;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's tabs and ads, reached through the app's start chain against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The ad config file the server reads; tests may rewrite it, and tearDown writes the saved
     * text back so the next test sees the original.
     */
    private static final File ADS = new File(TestSupport.DATA, "ads.json");
    /**
     * Matches the intent that sends the user to the launcher, which is where back on the home
     * screen ends up.
     */
    private static final Predicate<Intent> HOME = i -> i.hasCategory(Intent.CATEGORY_HOME);
    /**
     * The original ads.json text read in setUp; edit() always derives from this copy, so two edits
     * in one test do not stack on each other.
     */
    private String ads;
    /**
     * Kept so tearDown can destroy them; either stays null when a test never built it.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<AppLooperAdActivity> looper;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.freshEventBus();
        ads = new String(Files.readAllBytes(ADS.toPath()), UTF_8);
    }

    @After
    public void tearDown() throws Exception {
        Files.write(ADS.toPath(), ads.getBytes(UTF_8));
        for (ActivityController<?> c : new ActivityController<?>[] {looper, main}) {
            if (c != null) c.pause().stop().destroy();
        }
        // the looper ad's singleton keeps its real Timer: stop it so later tests start afresh
        Field utils = field("utils"), handler = field("myHandler");
        // The Timer is cancelled only when both the singleton and its timer exist; the static
        // fields are then cleared so the next test's code builds a new instance.
        if (utils.get(null) != null && field("timer").get(utils.get(null)) != null) {
            ((Timer) field("timer").get(utils.get(null))).cancel();
        }
        // Null is the receiver because these fields are static.
        utils.set(null, null);
        handler.set(null, null);
    }

    /**
     * Looks up a private field of AdAppLooperUtils by name; a renamed field makes getDeclaredField
     * throw, and tearDown fails with it.
     */
    private static Field field(String name) throws Exception {
        Field f = AdAppLooperUtils.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void tabsSwitchPagesAndStartPicksOne() {
        MainActivity home = home();
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        // Waits until the third tab is bound, so the text lookups below can see every tab.
        item(navigation, 2);
        for (int name : new int[] {R.string.prepare_exam, R.string.resource, R.string.about_us}) {
            assertNotNull(find(navigation, home.getString(name)));
        }

        item(navigation, 1).performClick();
        waitFor("resources shown", () -> shown(home) instanceof ResourceFragment);
        assertTrue(item(navigation, 1).isSelected());
        // The rl_main background follows the tab: white for resources and about, C5FCEAD for exam
        // prep.
        assertEquals(home.getColor(R.color.white), background(home));

        item(navigation, 0).performClick();
        waitFor("exam prep shown", () -> shown(home) instanceof PrepareExamFragment);
        assertEquals(home.getColor(R.color.C5FCEAD), background(home));

        // MainActivity.start only queues an intent; the test takes it off the queue and passes it
        // to newIntent itself, as the system would for a running activity.
        MainActivity.start(home, AboutUsFragment.class);
        main.newIntent(next(of(MainActivity.class)));
        waitFor("about shown", () -> shown(home) instanceof AboutUsFragment);
        // Opening the About page by intent also selects its tab.
        assertTrue(item(navigation, 2).isSelected());
        assertEquals(home.getColor(R.color.white), background(home));
    }

    @Test
    public void homeInterstitialShowsOnOpenAndCloses() {
        MainActivity home = home();
        closeInterstitial("stub-home-flash");
        assertFalse(home.isFinishing());
    }

    @Test
    public void looperAdOpensEachIntervalOnlyAfterTheLastClosed() throws Exception {
        // Sets the looper ad entry to status 1 with a 2-second showTime, so a second ad is due
        // well within the 2.5 s wait below.
        edit("\"status\": 0, \"showTime\": 180", "\"status\": 1, \"showTime\": 2");
        home();
        looper = Robolectric.buildActivity(AppLooperAdActivity.class, next(of(AppLooperAdActivity.class))).setup();
        // Real time passes beyond the interval, yet no second start appears because the first ad
        // is still open.
        pause(2500);
        assertNull(pending(of(AppLooperAdActivity.class)));

        closeInterstitial("stub-app-looper");
        assertTrue(looper.get().isFinishing());
        // Closing the ad records the closed flag through SPUtils, which is what allows the next
        // one.
        assertTrue(SPUtils.getInstance(looper.get()).getAppLooperAdClose());
        // After the close, the next interval start must arrive.
        next(of(AppLooperAdActivity.class));
    }

    @Test
    public void noLooperAdWhileTheReviewShowsOrInTheBackground() throws Exception {
        edit("\"status\": 0, \"showTime\": 180", "\"status\": 1, \"showTime\": 1");
        // The review flag is set before home starts, so the looper ad is held off from the first
        // interval.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setMarketCommentShowing(true);
        home();
        pause(2500);
        assertNull(pending(of(AppLooperAdActivity.class)));

        // The app goes to the background and only then is the review flag cleared, so the empty
        // queue after the wait is due to the background alone.
        main.pause().stop();
        SPUtils.getInstance(main.get()).setMarketCommentShowing(false);
        pause(2500);
        assertNull(pending(of(AppLooperAdActivity.class)));

        // Back in the foreground, the looper ad starts again.
        main.restart().resume();
        next(of(AppLooperAdActivity.class));
    }

    @Test
    public void backShowsTheExitAdThenGoesHome() {
        MainActivity home = home();
        closeInterstitial("stub-home-flash");
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The activity's own ad_layout: the About page, alive behind it, holds one with the same id.
        FrameLayout adLayout = ReflectionHelpers.getField(home, "ad_layout");
        waitFor("exit ad", () -> find(adLayout, "stub-exit-app") != null);
        // The exit ad is shown first; no launcher intent is sent yet.
        assertNull(pending(HOME));

        // Clicking the ad's first child closes it and goes to the launcher; the activity stays
        // alive rather than finishing.
        adLayout.getChildAt(0).performClick();
        next(HOME);
        assertEquals(0, adLayout.getChildCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void returningFromTheBackgroundShowsTheBackgroundAdThenTheInterstitial() {
        MainActivity home = home();
        closeInterstitial("stub-home-flash");
        // A full background and foreground cycle is what brings up the background ad inside the
        // content view.
        main.pause().stop().restart().resume();
        ViewGroup content = home.findViewById(android.R.id.content);
        waitFor("background ad", () -> find(content, "stub-background") != null);

        ((View) find(content, "stub-background").getParent()).performClick();
        // The click on the background ad's parent above closes it, and the background interstitial
        // then follows in a dialog.
        closeInterstitial("stub-background-flash");
        assertNull(find(content, "stub-background"));
    }

    @Test
    public void heldOffBackgroundAdStaysHidden() {
        MainActivity home = home();
        // The application-wide flag holds off the background ad on the next return.
        AppApplication.getInstance().setUnShowBackAd(true);
        main.pause().stop().restart().resume();
        pause(500);
        assertNull(find(home.findViewById(android.R.id.content), "stub-background"));
    }

    @Test
    public void withAdsOffHomeOpensPlainAndBackGoesHome() throws Exception {
        // Replaces every status 1 in the config, so all ad positions are off.
        edit("\"status\": 1", "\"status\": 0");
        MainActivity home = home();
        main.pause().stop().restart().resume();
        pause(500);
        // No dialog of any kind was shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(find(home.findViewById(android.R.id.content), "广告"));

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With ads off, back goes straight to the launcher.
        next(HOME);
    }

    /** The start chain from LaunchActivity (consent given) to MainActivity. */
    private MainActivity home() {
        // Stores the consent flag so the launch chain goes on to MainActivity.
        MMKVUtils.get().putBoolean("isAgreePrivacyProtocol", true);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // MainActivity is built from the intent LaunchActivity actually started, so its extras
        // match the real chain.
        main = Robolectric.buildActivity(MainActivity.class, next(of(MainActivity.class))).setup();
        launch.pause().stop().destroy();
        return main.get();
    }

    private void closeInterstitial(String slot) {
        // Waits until the latest dialog holds a view whose text contains the slot name.
        waitFor(slot, () -> ShadowDialog.getLatestDialog() != null && find(dialog(), slot) != null);
        assertTrue(ShadowLog.getLogsForTag("TTFullScreenVideoAd").isEmpty()); // shown once, not again when cached
        // Clicks the view whose text contains this label and expects the dialog to be dismissed.
        find(dialog(), "关闭").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Runs work posted by the close before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void edit(String from, String to) throws Exception {
        Files.write(ADS.toPath(), ads.replace(from, to).getBytes(UTF_8));
    }

    private static Predicate<Intent> of(Class<?> c) {
        return i -> i.getComponent() != null && c.getName().equals(i.getComponent().getClassName());
    }

    /**
     * Intents that fail the test are discarded as the queue is drained; returns null once the
     * queue is empty.
     */
    private static Intent pending(Predicate<Intent> p) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (p.test(i)) return i;
        }
        return null;
    }

    private static Intent next(Predicate<Intent> p) {
        // A one-element array lets the lambda hand its result out.
        Intent[] found = new Intent[1];
        waitFor("an activity started", () -> (found[0] = pending(p)) != null);
        return found[0];
    }

    /** Real time: the looper ad counts on a java.util.Timer. */
    private static void pause(long ms) {
        // Uses the wall clock rather than Robolectric's clock, which would not move the real
        // Timer.
        long end = System.currentTimeMillis() + ms;
        waitFor("time", () -> System.currentTimeMillis() > end);
    }

    private static View item(RecyclerView navigation, int position) {
        // The RecyclerView may not have bound that position yet.
        waitFor("tab " + position, () -> navigation.findViewHolderForAdapterPosition(position) != null);
        return navigation.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object shown(MainActivity home) {
        // The first resumed fragment, or null if none is resumed.
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f.isResumed()).findFirst().orElse(null);
    }

    private static int background(MainActivity home) {
        // Assumes rl_main has a ColorDrawable background; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) home.findViewById(R.id.rl_main).getBackground()).getColor();
    }

    /**
     * Depth-first search returning the first TextView whose text contains the given text, checking
     * a view before its children; null if none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
