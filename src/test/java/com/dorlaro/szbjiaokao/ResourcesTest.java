/*
 * Tests the resources tab of MainActivity and the ResourcesActivity PDF screen: which resource
 * each image opens, the loading dialog closing on success and on each kind of failure, and the
 * enter and interval ads. setUp saves resources.json and ads.json from the test data folder; tests
 * rewrite them, and tearDown writes both back, destroys every controller in created and
 * unregisters this object from EventBus. Interval ads are seen through the PdfIntervalAdEvent
 * subscriber, which stamps each post with the wall-clock time.
 */
package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlaro.szbjiaokao.leon.dialog.LoadingDialog;
import com.dorlaro.szbjiaokao.leon.event.PdfIntervalAdEvent;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.activity.MainActivity;
import com.dorlaro.szbjiaokao.ui.activity.ResourcesActivity;
import com.dorlaro.szbjiaokao.widget.pdfview.PDFView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The resources tab and the PDF screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private static final File RESOURCES = new File(TestSupport.DATA, "resources.json");
    private static final File ADS = new File(TestSupport.DATA, "ads.json");
    private final List<ActivityController<?>> created = new ArrayList<>();
    /**
     * A copy-on-write list, so the waits can read it while posts are being added.
     */
    private final List<Long> intervalAds = new CopyOnWriteArrayList<>();
    private String resources, ads;
    /**
     * Built without a kept controller, so tearDown finishes it directly rather than through
     * created.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        TestSupport.startServer();
        resources = read(RESOURCES);
        ads = read(ADS);
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.finish();
        }
        for (ActivityController<?> c : created) {
            c.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        Files.write(RESOURCES.toPath(), resources.getBytes(StandardCharsets.UTF_8));
        Files.write(ADS.toPath(), ads.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void eachImageOpensItsResource() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView navigation = main.findViewById(R.id.rv_home_navigation);
        TestSupport.waitFor("navigation", () -> navigation.findViewHolderForAdapterPosition(1) != null);
        navigation.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Each row holds the k1 image id, the k4 image id, the expected questType and the expected
        // title.
        Object[][] images = {{R.id.iv_yctj, R.id.iv_yctj_f, "3", "易错题集"}, {R.id.iv_xgjq, R.id.iv_xgjq_f, "4", "新规技巧"},
                {R.id.iv_sjjq, R.id.iv_sjjq_f, "5", "速记技巧"}, {R.id.iv_ywsxzx, R.id.iv_ywsxzx_f, "6", "英文缩写"},
                {R.id.iv_jx500t, R.id.iv_jx500t_f, "7", "精简500题"}};
        for (Object[] image : images) {
            for (int k = 0; k < 2; k++) {
                View view = main.findViewById((int) image[k]);
                // The tab's page appears asynchronously, so each image is clicked only once it is
                // shown.
                TestSupport.waitFor("tab shown", view::isShown);
                view.performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(ResourcesActivity.class.getName(), intent.getComponent().getClassName());
                // The first image of a row opens k1 and the second opens k4.
                assertEquals(k == 0 ? "k1" : "k4", intent.getStringExtra("examinationType"));
                assertEquals(image[2], intent.getStringExtra("questType"));
                ResourcesActivity page = start(ResourcesActivity.class, intent);
                assertEquals(image[3], ((TextView) page.findViewById(R.id.title_bar_title_tv)).getText().toString());
            }
        }
    }

    @Test
    public void showsTheDocumentAndClosesTheDialog() {
        ResourcesActivity page = open();

        // The dialog closing marks the end of the load.
        TestSupport.waitFor("load", () -> !loading().isShowing());

        // loaded(2) looks for the EasyHttp log line reporting two pages.
        assertTrue(loaded(2));
        PDFView pdf = page.findViewById(R.id.pd_view);
        View pages = pdf.getChildAt(0);
        TestSupport.waitFor("layout", () -> pages.getHeight() > 0);
        // Expected height is two pages of 400 * width / 300 in integer arithmetic: for a width of
        // 480 that is 640 per page, 1280 in all.
        assertEquals(2 * (400 * pdf.getWidth() / 300), pages.getHeight());
    }

    @Test
    public void noEntryClosesTheDialog() throws Exception {
        closesWithout("[]");
    }

    @Test
    public void nonZeroCodeClosesTheDialog() throws Exception {
        // Even with a usable data entry, a non-zero code closes the dialog without loading.
        closesWithout("{\"code\": 500, \"msg\": \"busy\", \"data\": [{\"fileUrl\": \"{base}/files/resource.pdf\"}]}");
    }

    @Test
    public void failedDownloadClosesTheDialog() throws Exception {
        closesWithout("[{\"fileUrl\": \"{base}/files/missing.pdf\"}]");
    }

    @Test
    public void enterAdShowsWhenPosition11IsOn() {
        adsOn();
        open();
        TestSupport.waitFor("enter ad", () -> adShown("stub-enter-pdf"));
    }

    @Test
    public void intervalAdRepeatsUntilTheScreenCloses() throws Exception {
        // Sets the PDF interval ad to a 1-second interval.
        Files.write(ADS.toPath(), ads.replace("\"stub-pdf-interval\", \"status\": 1, \"showTime\": 120",
                "\"stub-pdf-interval\", \"status\": 1, \"showTime\": 1").getBytes(StandardCharsets.UTF_8));
        EventBus.getDefault().register(this);
        adsOn();
        open();
        TestSupport.waitFor("two interval ads", () -> intervalAds.size() >= 2);
        // Posts must be at least 900 ms apart for a 1 s interval, allowing for timing slack.
        assertTrue(intervalAds.get(1) - intervalAds.get(0) >= 900);
        TestSupport.waitFor("interval ad", () -> adShown("stub-pdf-interval"));

        // Index 0 is the only screen built; once it is destroyed, no further event may arrive in
        // the next 1.5 s.
        created.remove(0).pause().stop().destroy();
        int posted = intervalAds.size();
        Thread.sleep(1500);
        assertEquals(posted, intervalAds.size());
    }

    @Test
    public void noAdsWhenPositionsAreOff() throws Exception {
        // All positions off, with 1-second intervals, so any interval ad would have posted within
        // the 1.5 s wait.
        Files.write(ADS.toPath(), ads.replace("\"status\": 1", "\"status\": 0").replace("\"showTime\": 120", "\"showTime\": 1")
                .getBytes(StandardCharsets.UTF_8));
        EventBus.getDefault().register(this);
        adsOn();
        open();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intervalAds.isEmpty());
        // The prefix matches every ad slot's text.
        assertFalse(adShown("stub-"));
    }

    @Subscribe
    public void onIntervalAd(PdfIntervalAdEvent event) {
        intervalAds.add(System.currentTimeMillis());
    }

    private void closesWithout(String entry) throws Exception {
        // The regex matches from the "3" key's opening bracket to the last closing bracket
        // followed by a comma on the same line, since dot does not cross newlines, and replaces
        // that entry.
        Files.write(RESOURCES.toPath(), resources.replaceFirst("\"3\": \\[.*\\],", "\"3\": " + entry + ",")
                .getBytes(StandardCharsets.UTF_8));
        open();
        TestSupport.waitFor("dialog closed", () -> !loading().isShowing());
        // A short wait and an idle looper let late callbacks run before checking that nothing was
        // loaded.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loaded(2));
    }

    /** The ad config as the app fetches it, and the ad SDK started as after the splash. */
    private static void adsOn() {
        AppApplication app = AppApplication.getInstance();
        HttpUtils.getInstance().adConfig(app);
        // A non-empty PDF interval ad id shows the fetched config has been stored.
        TestSupport.waitFor("ad config", () -> !SPUtils.getInstance(app).getPdfIntervalAdId().isEmpty());
        app.initGromore();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ResourcesActivity open() {
        return start(ResourcesActivity.class, new Intent(AppApplication.getInstance(), ResourcesActivity.class)
                .putExtra("examinationType", "k1").putExtra("questType", "3"));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Added before setup, so tearDown destroys it even if setup throws.
        created.add(controller);
        return controller.setup().get();
    }

    private static Dialog loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) {
                return d;
            }
        }
        // Throws rather than returning null, so a wait that calls this before the dialog is shown
        // fails at once.
        throw new AssertionError("no loading dialog");
    }

    private static boolean loaded(int pages) {
        return ShadowLog.getLogsForTag("EasyHttp").stream().anyMatch(l -> l.msg.equals("\n====loadComplete====" + pages));
    }

    private static boolean adShown(String slot) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            // Collects views whose text contains the slot name; the dialog must also be showing to
            // count.
            d.getWindow().getDecorView().findViewsWithText(found, slot, View.FIND_VIEWS_WITH_TEXT);
            if (d.isShowing() && !found.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
