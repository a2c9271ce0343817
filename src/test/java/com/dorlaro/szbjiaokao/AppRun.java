package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlaro.szbjiaokao.leon.event.SplashAdEvent;
import com.dorlaro.szbjiaokao.ui.activity.LaunchActivity;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;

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
                int tab = i;
                TestSupport.waitFor("tab " + tab, () -> navigation.findViewHolderForAdapterPosition(tab) != null);
                navigation.findViewHolderForAdapterPosition(tab).itemView.performClick();
                TestSupport.waitFor("tab " + tab + " shown", () -> shownPage(main) != null);
                print("MainActivity, tab " + tab, shownPage(main));
            }
            print("MainActivity, navigation", navigation);
            assertTrue(launch.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onSplashAd(SplashAdEvent event) {
        splashAds.add("closed");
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
