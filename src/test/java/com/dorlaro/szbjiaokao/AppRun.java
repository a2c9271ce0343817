package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlaro.szbjiaokao.leon.event.SplashAdEvent;
import com.dorlaro.szbjiaokao.ui.activity.LaunchActivity;
import com.dorlaro.szbjiaokao.ui.activity.DriveTestsActivity;
import com.dorlaro.szbjiaokao.ui.activity.FeedbackActivity;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;
import com.dorlaro.szbjiaokao.ui.activity.PractiseActivity;
import com.dorlaro.szbjiaokao.ui.activity.ResourcesActivity;
import com.dorlaro.szbjiaokao.ui.activity.SubjectActivity;
import com.dorlaro.szbjiaokao.ui.activity.TestsActivity;
import com.dorlaro.szbjiaokao.ui.activity.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from LaunchActivity against the server stand-in, as a user would, and prints each
 * screen it reaches with the texts it shows (README: the start command). With the stand-in's data
 * the ad SDK and both splash ads are on, so this is also the start-up chain's test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    private final List<String> splashAds = new ArrayList<>();

    @Test
    public void startTheApp() throws Exception {
        TestSupport.startServer();
        EventBus.getDefault().register(this);
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            Dialog consent = ShadowDialog.getLatestDialog();
            print("LaunchActivity, consent dialog", consent.getWindow().getDecorView());
            consent.findViewById(R.id.privacy_agree_tv).performClick();

            FrameLayout adLayout = launch.findViewById(R.id.ad_layout);
            TestSupport.waitFor("first splash ad", () -> adLayout.getChildCount() > 0);
            print("LaunchActivity, first splash ad", adLayout);
            TestSupport.waitFor("second splash ad", () -> splashAds.size() == 1 && adLayout.getChildCount() > 0);
            print("LaunchActivity, second splash ad", adLayout);

            MainActivity main = TestSupport.follow(launch, MainActivity.class);
            RecyclerView navigation = main.findViewById(R.id.rv_home_navigation);
            for (int i = 0; i < navigation.getAdapter().getItemCount(); i++) {
                showTab(navigation, i);
                TestSupport.waitFor("tab " + i + " shown", () -> shownPage(main) != null);
                print("MainActivity, tab " + i, shownPage(main));
            }
            print("MainActivity, navigation", navigation);
            print("MainActivity, home interstitial", ShadowDialog.getLatestDialog().getWindow().getDecorView());

            // A tour of the screens the tabs lead to, each opened by tapping as a user would.
            showTab(navigation, 0);
            Activity subject = open(main, R.id.ll_km1, SubjectActivity.class, R.id.tv_sxlx, "0/");
            Activity practice = open(subject, R.id.rl_sxlx, PractiseActivity.class, R.id.tv_question, "1.");
            practice.findViewById(R.id.tv_a).performClick();
            print("PractiseActivity, answered A", practice.getWindow().getDecorView());
            Activity tests = open(subject, R.id.rl_mlks, TestsActivity.class, 0, null);
            open(tests, R.id.tv_go_start, DriveTestsActivity.class, R.id.tv_question, "1.");
            showTab(navigation, 1);
            open(main, R.id.iv_jx500t, ResourcesActivity.class, 0, null);
            showTab(navigation, 2);
            open(main, R.id.rl_yszc, WebBrowserActivity.class, 0, null);
            open(main, R.id.rl_yjfk, FeedbackActivity.class, 0, null);
            assertTrue(launch.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onSplashAd(SplashAdEvent event) {
        splashAds.add("closed");
    }

    /**
     * Taps the view, creates the activity it starts, waits until the view waitId shows text that
     * begins with waitText (when given), and prints the screen.
     */
    private static Activity open(Activity from, int viewId, Class<? extends Activity> next, int waitId, String waitText) {
        from.findViewById(viewId).performClick();
        Activity activity = TestSupport.follow(from, next);
        if (waitText != null) {
            TextView view = activity.findViewById(waitId);
            TestSupport.waitFor(next.getSimpleName(), () -> view.getText().length() > 0 && view.getText().toString().startsWith(waitText));
        } else {
            TestSupport.waitFor(next.getSimpleName() + " settles", () -> true);
        }
        print(next.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private static void showTab(RecyclerView navigation, int tab) {
        TestSupport.waitFor("tab " + tab, () -> navigation.findViewHolderForAdapterPosition(tab) != null);
        navigation.findViewHolderForAdapterPosition(tab).itemView.performClick();
    }

    /** The view of the pager's page that is resumed, i.e. shown. */
    static View shownPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Prints the texts of the shown views, in layout order. */
    static void print(String screen, View root) {
        System.out.println("== " + screen + ": " + TestSupport.texts(root));
    }
}
