/*
 * Tests the subject screen, SubjectActivity, and sequential practice, PractiseActivity, against
 * the test server: titles, counts, pass rate, banner, answer feedback, paging and the interval ad.
 * Activities are launched through their own static start methods, as the app launches them.
 * follow() then takes the resulting intent off the application's queue, builds the activity and
 * adds its controller to opened, which tearDown destroys in order. setUp opens the database, so
 * exam records inserted by exam() are visible to the subject screen.
 */
package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.db.DbHelper;
import com.dorlaro.szbjiaokao.entity.ExamsEntity;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.activity.PractiseActivity;
import com.dorlaro.szbjiaokao.ui.activity.SubjectActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the subject screen and sequential practice against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private AppApplication app;
    /**
     * Controllers in the order they were built; tests refer to them by index, so removing one
     * shifts the rest.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.freshEventBus();
        app = AppApplication.getInstance();
        DbHelper.getInstance().init(app, app.getString(R.string.dbName)); // as LaunchActivity does after consent
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void subjectScreenShowsTitleCountsAndBanner() {
        // The banner needs the ad config and a ready SDK before the screen opens.
        loadAds();
        SubjectActivity k1 = subject("k1");
        assertEquals("科目一", text(k1, R.id.title_bar_title_tv));
        // Zero questions done out of six for this type.
        TestSupport.waitFor("total", () -> text(k1, R.id.tv_sxlx).equals("0/6"));
        assertEquals("通过率0%", text(k1, R.id.tv_mlks));
        ViewGroup ad = k1.findViewById(R.id.ad_layout);
        TestSupport.waitFor("banner", () -> ad.getChildCount() > 0);
        assertEquals("科目四", text(subject("k4"), R.id.title_bar_title_tv));

        // After the review flag is set, resuming the k1 screen, which is opened index 0, hides its
        // banner.
        SPUtils.getInstance(app).setMarketCommented(true);
        opened.get(0).pause().resume();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void practiceAnswersShowRightOrWrongAndCountOncePerType() {
        SubjectActivity k1 = subject("k1");
        TestSupport.waitFor("total", () -> text(k1, R.id.tv_sxlx).equals("0/6"));
        k1.findViewById(R.id.rl_sxlx).performClick();
        PractiseActivity p = follow(PractiseActivity.class);
        TestSupport.waitFor("question 1", () -> text(p, R.id.tv_index).equals("1/6"));
        assertTrue(text(p, R.id.tv_question).contains("随身携带机动车驾驶证"));
        // A question with two options hides option C.
        assertEquals(View.GONE, p.findViewById(R.id.tv_c).getVisibility());

        p.findViewById(R.id.tv_a).performClick();
        assertTrue(text(p, R.id.tv_result).startsWith("回答正确"));
        // A second answer on the same question leaves the first result in place, so the answer is
        // locked once given.
        p.findViewById(R.id.tv_b).performClick();
        assertTrue(text(p, R.id.tv_result).startsWith("回答正确"));
        p.findViewById(R.id.tv_next).performClick();
        assertEquals("2/6", text(p, R.id.tv_index));
        p.findViewById(R.id.tv_a).performClick();
        // A wrong answer shows the correct letter, here B.
        assertTrue(text(p, R.id.tv_result).startsWith("回答错误，正确答案：B"));

        // Index 1 is the first practice screen; removing it before destroying keeps tearDown from
        // destroying it twice.
        opened.remove(1).pause().stop().destroy();
        k1.findViewById(R.id.rl_sxlx).performClick();
        PractiseActivity again = follow(PractiseActivity.class);
        TestSupport.waitFor("question 1 again", () -> text(again, R.id.tv_index).equals("1/6"));
        again.findViewById(R.id.tv_b).performClick();
        // In the new session, answer B is wrong on question 1, whose answer is A.
        assertTrue(text(again, R.id.tv_result).startsWith("回答错误，正确答案：A"));

        opened.get(0).pause().resume();
        // Three answers across two sessions count as 2/6: question 1 counts once even though it
        // was answered twice.
        TestSupport.waitFor("count", () -> text(k1, R.id.tv_sxlx).equals("2/6"));
        SubjectActivity k4 = subject("k4");
        // The k4 total stays 0/6, so counts are kept per type.
        TestSupport.waitFor("k4 total", () -> text(k4, R.id.tv_sxlx).equals("0/6"));
    }

    @Test
    public void passRateCountsThisTypesExams() {
        // Eight k1 exams, of which the first three pass: 3/8 gives 37.5%; the single passing k4
        // exam gives 100.0%.
        for (int i = 0; i < 8; i++) {
            exam("k1", i < 3);
        }
        exam("k4", true);
        assertEquals("通过率37.5%", text(subject("k1"), R.id.tv_mlks));
        assertEquals("通过率100.0%", text(subject("k4"), R.id.tv_mlks));
    }

    @Test
    public void practiceLoadsTheNextPageAndStopsAtTheEnd() throws Exception {
        // 51 questions make two pages; as the clicks below show, the first page holds 50.
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 51; i++) {
            list.add(new JSONObject().fluentPut("id", i).fluentPut("question", "Q" + i)
                    .fluentPut("optionA", "正确").fluentPut("optionB", "错误").fluentPut("answer", "A"));
        }
        // replaceData returns the previous content, which finally writes back even if an assertion
        // fails.
        String saved = TestSupport.replaceData("questions_k1.json", new JSONObject().fluentPut("1", list).toJSONString());
        try {
            PractiseActivity p = practise();
            TestSupport.waitFor("page 1", () -> text(p, R.id.tv_index).equals("1/51"));
            for (int i = 1; i < 50; i++) {
                p.findViewById(R.id.tv_next).performClick();
            }
            assertEquals("50/51", text(p, R.id.tv_index));
            // The 50th next loads page 2 before the index can reach 51.
            p.findViewById(R.id.tv_next).performClick();
            TestSupport.waitFor("page 2", () -> text(p, R.id.tv_index).equals("51/51"));
            assertEquals("51. Q51", text(p, R.id.tv_question));
            // At the last question next only shows a toast and stays put.
            p.findViewById(R.id.tv_next).performClick();
            assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.restoreData("questions_k1.json", saved);
        }
    }

    @Test
    public void intervalAdShowsWhilePractising() throws Exception {
        // The first call only fetches the original text; the second writes the config with a 2 s
        // exam interval.
        String saved = TestSupport.replaceData("ads.json", "[]");
        TestSupport.replaceData("ads.json", saved.replace("\"showTime\": 120}", "\"showTime\": 2}")); // a 2 s exam interval
        try {
            // The edited file only has to be in place while the config is fetched; it is restored
            // right after.
            loadAds();
        } finally {
            TestSupport.restoreData("ads.json", saved);
        }
        practise();
        // Waits for any dialog that is showing; the next line checks that it is the exam interval
        // ad.
        TestSupport.waitFor("interstitial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("stub-exam-interval"));
    }

    /** The ad config from the stand-in and a started ad SDK, as the launch leaves them. */
    private void loadAds() {
        // Fetches the ad config, starts the SDK, then waits until the SDK is ready and the banner
        // flag is stored.
        HttpUtils.getInstance().adConfig(app);
        app.initGromore();
        TestSupport.waitFor("ad config", () -> TTAdSdk.isSdkReady() && SPUtils.getInstance(app).getBannerAdShow());
    }

    private void exam(String type, boolean passed) {
        ExamsEntity e = new ExamsEntity();
        e.setExaminationType(type);
        // A pass gets 95 and the eligible flag; a fail gets 60 without it.
        e.setScore(passed ? 95 : 60);
        e.setIsEligible(passed);
        DbHelper.getInstance().getExamsDbManager().insert(e);
    }

    private SubjectActivity subject(String type) {
        SubjectActivity.start(app, type, "1");
        return follow(SubjectActivity.class);
    }

    private PractiseActivity practise() {
        PractiseActivity.start(app, "k1", "1", null);
        return follow(PractiseActivity.class);
    }

    private <T extends Activity> T follow(Class<T> next) {
        Intent[] started = new Intent[1];
        // Intents for other classes are read and dropped; the first matching one is kept.
        TestSupport.waitFor(next.getSimpleName(), () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && next.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        // setup takes the activity through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(next, started[0]).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
