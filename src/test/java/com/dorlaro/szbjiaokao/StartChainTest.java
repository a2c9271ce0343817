package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorlaro.szbjiaokao.helper.MMKVUtils;
import com.dorlaro.szbjiaokao.leon.event.GromoreInitEvent;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.activity.LaunchActivity;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** The start-up chain after consent, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private StubServer server;
    private final List<String> adsShown = new ArrayList<>();
    /**
     * One entry per GromoreInitEvent received: its success flag.
     */
    private final List<Boolean> gromoreInits = new ArrayList<>();
    /**
     * Name and earlier text of the single data file a test replaced; a null name means none was
     * replaced.
     */
    private String dataFile, oldData;
    /**
     * Kept so that tearDown can destroy the launch activity.
     */
    private ActivityController<LaunchActivity> launch;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        server = TestSupport.startServer();
        // Stored before the activity is built, so the run starts from the state after consent.
        MMKVUtils.get().putBoolean("isAgreePrivacyProtocol", true);
        // Registration must come after freshEventBus, or the subscriber would land on the old
        // default bus and miss this test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        launch.destroy();
        EventBus.getDefault().unregister(this);
        // dataFile stays null when the test changed no data file, and then there is nothing to
        // restore.
        if (dataFile != null) {
            TestSupport.restoreData(dataFile, oldData);
        }
    }

    @Subscribe
    public void onGromoreInit(GromoreInitEvent event) {
        gromoreInits.add(event.isInitSuccess());
    }

    /** Starts the app and follows it to MainActivity, noting each ad that shows in ad_layout. */
    private LaunchActivity startToHome() {
        launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = this.launch.get();
        FrameLayout adLayout = launch.findViewById(R.id.ad_layout);
        TestSupport.waitFor("MainActivity", () -> {
            String ad = TestSupport.texts(adLayout);
            // The text of ad_layout looks like "广告 AD stub-splash | 跳过 3", with the label's
            // newline turned into a space. Cutting it at the first " |" keeps "广告 AD stub-splash",
            // so the countdown going to "跳过 2" does not count as a new ad.
            ad = ad.isEmpty() ? ad : ad.substring(0, ad.indexOf(" |"));
            // The ad is added only when it differs from the last one recorded. An ad that is
            // polled over many looper steps therefore counts once.
            if (!ad.isEmpty() && (adsShown.isEmpty() || !ad.equals(adsShown.get(adsShown.size() - 1)))) {
                adsShown.add(ad);
            }
            // Polling stops once LaunchActivity is finishing. follow then waits for the
            // MainActivity intent it sent and builds that activity.
            return launch.isFinishing();
        });
        TestSupport.follow(launch, MainActivity.class);
        return launch;
    }

    private void data(String name, String text) throws Exception {
        dataFile = name;
        // The old text is kept for tearDown. Only one file per test can be restored, because
        // dataFile holds a single name.
        oldData = TestSupport.replaceData(name, text);
    }

    @Test
    public void bothSplashAdsShowInTurnThenHome() {
        // The server lives for the whole JVM, so the posts are counted before launch and the later
        // check sees only this run's vpn reports.
        int vpnReports = server.posted("vpn").size();
        LaunchActivity launch = startToHome();

        assertEquals(List.of("广告 AD stub-splash", "广告 AD stub-splash-second"), adsShown);
        assertEquals(List.of(true), gromoreInits);
        assertFalse(SPUtils.getInstance(launch).getOaid().isEmpty());
        assertTrue(server.posted("vpn").size() > vpnReports);
        assertTrue(((ProgressBar) launch.findViewById(R.id.progress_bar)).getProgress() > 17);
    }

    @Test
    public void adSdkOffGoesHomeWithoutAds() throws Exception {
        data("features.json", "[{\"scene\": 5, \"show\": false}]");
        startToHome();

        assertTrue(adsShown.isEmpty());
        assertTrue(gromoreInits.isEmpty());
    }

    @Test
    public void splashOffGoesHomeAfterSdkStart() throws Exception {
        data("ads.json", "[{\"position\": 1, \"adSpaceId\": \"stub-splash\", \"status\": 0}]");
        startToHome();

        assertTrue(adsShown.isEmpty());
        assertEquals(List.of(true), gromoreInits);
    }

    @Test
    public void missingAdConfigAnswerStillGoesHome() throws Exception {
        // Null deletes ads.json, so the server has no ad config to answer with. tearDown writes
        // the old text back, which recreates the file.
        data("ads.json", null);
        startToHome();

        assertTrue(adsShown.isEmpty());
    }
}
