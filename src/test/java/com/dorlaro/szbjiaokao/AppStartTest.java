/*
 * Drives LaunchActivity under Robolectric while the server is stopped, so the start-up cannot
 * reach it. Each test starts the screen through start(), which keeps the controller so the @After
 * method can destroy it. The tests check that agreeing stores the consent flag and moves on to
 * MainActivity, that refusing closes the screen without storing it, and that an already stored
 * flag skips the dialog. The server is started again after each test so later test classes find it
 * running.
 */
package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlaro.szbjiaokao.helper.MMKVUtils;
import com.dorlaro.szbjiaokao.ui.activity.LaunchActivity;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app start with no server reachable: consent, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void noServer() throws Exception {
        // Resets the event bus through TestSupport before each test, then stops the server so no
        // start-up request reaches it.
        TestSupport.freshEventBus();
        TestSupport.stopServer();
    }

    @After
    public void serverBack() throws Exception {
        // Every test calls start(), so launch is set by the time this runs.
        launch.destroy();
        TestSupport.startServer();
    }

    /**
     * The controller of the last LaunchActivity built by start(), kept only so serverBack can
     * destroy it.
     */
    private ActivityController<LaunchActivity> launch;

    private LaunchActivity start() {
        // setup() moves the activity through create, start and resume, so the consent dialog is
        // already shown when the call returns.
        launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        return launch.get();
    }

    @Test
    public void firstStartAsksConsentAndReachesTheThreeTabs() {
        LaunchActivity launch = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.privacy_agree_tv).performClick();

        // Agreeing writes true under this MMKV key; laterStartSkipsTheDialog seeds the same key to
        // act as a second start.
        assertTrue(MMKVUtils.get().getBoolean("isAgreePrivacyProtocol", false));
        MainActivity main = TestSupport.follow(launch, MainActivity.class);
        assertTrue(launch.isFinishing());
        RecyclerView navigation = main.findViewById(R.id.rv_home_navigation);
        // The home navigation list holds three entries, one per tab.
        assertEquals(3, navigation.getAdapter().getItemCount());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        LaunchActivity launch = start();

        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_refuse_tv).performClick();

        assertTrue(launch.isFinishing());
        // Refusing leaves the key unset, so the read falls back to its default of false.
        assertFalse(MMKVUtils.get().getBoolean("isAgreePrivacyProtocol", false));
    }

    @Test
    public void laterStartSkipsTheDialog() {
        MMKVUtils.get().putBoolean("isAgreePrivacyProtocol", true);
        LaunchActivity launch = start();

        // With the flag already stored, no dialog of any kind was shown during setup.
        assertNull(ShadowDialog.getLatestDialog());
        TestSupport.follow(launch, MainActivity.class);
    }
}
