/*
 * Exercises the mock exam path against the local stub server: TestsActivity lists past exams,
 * DriveTestsActivity asks the questions, and TestsResultActivity shows the score, with finished
 * exams stored through DbHelper. Screens are opened by their static start methods on the
 * application, and follow() takes the matching started intent and builds the activity from it.
 * Each controller is kept in opened, in the order the screens were followed, so tearDown can close
 * them all and tests can reach the first screen again by index. Question and ad data are replaced
 * per test with TestSupport.replaceData and always restored in a finally block.
 */
package com.dorlaro.szbjiaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.db.DbHelper;
import com.dorlaro.szbjiaokao.entity.ExamsEntity;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.ui.activity.DriveTestsActivity;
import com.dorlaro.szbjiaokao.ui.activity.TestsActivity;
import com.dorlaro.szbjiaokao.ui.activity.TestsResultActivity;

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

/** Issue 6: the mock exam, its record list and its result against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private AppApplication app;
    /**
     * Controllers in the order follow() built them; index 0 is the first screen a test opened,
     * which two tests pause and resume to make it reload its figures.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.freshEventBus();
        app = AppApplication.getInstance();
        // The database must be open before any exam screen reads or stores records.
        DbHelper.getInstance().init(app, app.getString(R.string.dbName)); // as LaunchActivity does after consent
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each screen is taken through pause, stop and destroy, so no activity stays alive
            // into the next test.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void examIsScoredStoredAndListed() {
        TestsActivity.start(app, "k1", "2");
        TestsActivity tests = follow(TestsActivity.class);
        tests.findViewById(R.id.tv_go_start).performClick();
        DriveTestsActivity exam = follow(DriveTestsActivity.class);
        // The k1 data served for this start has six questions, so the first question reads 1/6.
        TestSupport.waitFor("question 1", () -> text(exam, R.id.tv_index).equals("1/6"));
        // Five answers then five taps on next; the sixth question is left blank, so four of six
        // are right, 66.67, which the result screen shows as 67.
        for (int id : new int[]{R.id.tv_b, R.id.tv_a, R.id.tv_a, R.id.tv_c, R.id.tv_a}) { // the last one wrong
            exam.findViewById(id).performClick();
            exam.findViewById(R.id.tv_next).performClick();
        }
        assertEquals("6/6", text(exam, R.id.tv_index));
        exam.findViewById(R.id.tv_submit).performClick();

        // Submitting starts the result screen, which follow() builds from the started intent with
        // its extras.
        TestsResultActivity result = follow(TestsResultActivity.class);
        assertEquals("67", text(result, R.id.tv_progress));
        assertEquals("1", text(result, R.id.tv_not_answer));
        assertEquals("1", text(result, R.id.tv_wrong));
        assertEquals("很遗憾，成绩不合格", text(result, R.id.tv_tips));

        // Pausing and resuming the list screen makes it reload: one record and no pass gives 0/1,
        // its score 67 is shown as 67.0, and the pass rate is 0.
        opened.get(0).pause().resume();
        assertEquals("0/1", text(tests, R.id.tv_eligible));
        assertEquals("67.0", text(tests, R.id.tv_score));
        assertEquals("0", text(tests, R.id.tv_progress));
        RecyclerView rv = tests.findViewById(R.id.rv_item);
        TestSupport.waitFor("row", () -> rv.findViewHolderForAdapterPosition(0) != null);
        // Each row shows the stored score followed by the fail label.
        assertEquals("67分 不合格", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void ninetyPassesAndIsStoredAsPassed() throws Exception {
        // Ten two-option questions, every one answered by A.
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 10; i++) {
            list.add(new JSONObject().fluentPut("id", i).fluentPut("question", "Q" + i)
                    .fluentPut("optionA", "正确").fluentPut("optionB", "错误").fluentPut("answer", "A"));
        }
        // The questions are stored under key 2, matching the value DriveTestsActivity is started
        // with in exam(); replaceData returns the file's old text for restoreData.
        String saved = TestSupport.replaceData("questions_k4.json", new JSONObject().fluentPut("2", list).toJSONString());
        try {
            DriveTestsActivity exam = exam("k4");
            TestSupport.waitFor("question 1", () -> text(exam, R.id.tv_index).equals("1/10"));
            // Nine right answers and the tenth left blank give 9 of 10, 90, the lowest score that
            // passes.
            for (int i = 0; i < 9; i++) {
                exam.findViewById(R.id.tv_a).performClick();
                exam.findViewById(R.id.tv_next).performClick();
            }
            exam.findViewById(R.id.tv_submit).performClick();
        } finally {
            // Restoring before the result is read is fine, because the exam had already loaded its
            // ten questions when the index read 1/10.
            TestSupport.restoreData("questions_k4.json", saved);
        }
        TestsResultActivity result = follow(TestsResultActivity.class);
        assertEquals("90", text(result, R.id.tv_progress));
        assertEquals("1", text(result, R.id.tv_not_answer));
        assertEquals("0", text(result, R.id.tv_wrong));
        // The exams table holds only this exam, so row 0 is it, stored with its type and pass
        // flag.
        ExamsEntity stored = DbHelper.getInstance().getExamsDbManager().loadAll().get(0);
        assertEquals("k4", stored.getExaminationType());
        assertTrue(stored.getIsEligible());
    }

    @Test
    public void resultShowsPassOrFailAndStartsAgain() {
        // 90 is shown as a pass with the green-named colour and 89 as a fail with the orange-named
        // colour, so the pass line lies between them.
        TestsResultActivity pass = result(90);
        assertEquals("恭喜您，成绩合格！", text(pass, R.id.tv_tips));
        assertEquals(app.getColor(R.color.C5FCEAD), ((ColorDrawable) pass.findViewById(R.id.rl_bg).getBackground()).getColor());
        TestsResultActivity fail = result(89);
        assertEquals("很遗憾，成绩不合格", text(fail, R.id.tv_tips));
        assertEquals(app.getColor(R.color.CFC8241), ((ColorDrawable) fail.findViewById(R.id.rl_bg).getBackground()).getColor());

        // Starting again closes the result screen and opens a new exam of the same type, again
        // with six questions.
        fail.findViewById(R.id.tv_go_start).performClick();
        assertTrue(fail.isFinishing());
        DriveTestsActivity again = follow(DriveTestsActivity.class);
        TestSupport.waitFor("new exam", () -> text(again, R.id.tv_index).equals("1/6"));
        // The new exam's first question comes from the k1 data, so its text contains a phrase from
        // that data.
        assertTrue(text(again, R.id.tv_question).contains("应急车道"));
    }

    @Test
    public void listFiguresWithNoneAndSeveralRecords() {
        TestsActivity.start(app, "k1", "2");
        TestsActivity tests = follow(TestsActivity.class);
        // With no records every figure is zero; the average is shown as 0, so the empty case does
        // not divide by zero.
        assertEquals("0/0", text(tests, R.id.tv_eligible));
        assertEquals("近0次模考，合格0次", text(tests, R.id.tv_tips));
        assertEquals("0", text(tests, R.id.tv_score));

        // Three k1 records, marked passed at 90 or more as the app does, so 95 and 90 pass and 60
        // fails.
        for (int score : new int[]{95, 90, 60}) {
            ExamsEntity e = new ExamsEntity();
            e.setExaminationType("k1");
            e.setScore(score);
            e.setIsEligible(score >= 90);
            DbHelper.getInstance().getExamsDbManager().insert(e);
        }
        // A k4 record that the k1 list must leave out of every figure.
        ExamsEntity other = new ExamsEntity();
        other.setExaminationType("k4");
        DbHelper.getInstance().getExamsDbManager().insert(other);
        opened.get(0).pause().resume();
        // 2 passes of 3 k1 records; the average (95 + 90 + 60) / 3 = 81.666 is shown as 81.67 and
        // the pass rate 2 / 3 as 66.67.
        assertEquals("2/3", text(tests, R.id.tv_eligible));
        assertEquals("近3次模考，合格2次", text(tests, R.id.tv_tips));
        assertEquals("81.67", text(tests, R.id.tv_score));
        assertEquals("66.67", text(tests, R.id.tv_progress));
        assertEquals(3, ((RecyclerView) tests.findViewById(R.id.rv_item)).getAdapter().getItemCount());
    }

    @Test
    public void intervalAdShowsDuringTheExam() throws Exception {
        // The first call only reads the original file text into saved; the second writes that text
        // back with the exam interval shortened from 120 to 2 seconds.
        String saved = TestSupport.replaceData("ads.json", "[]");
        TestSupport.replaceData("ads.json", saved.replace("\"showTime\": 120}", "\"showTime\": 2}")); // a 2 s exam interval
        try {
            // Fetches the edited ad config and starts the ad SDK, then waits until the SDK is
            // ready and the exam interval flag has been saved.
            HttpUtils.getInstance().adConfig(app);
            app.initGromore();
            TestSupport.waitFor("ad config", () -> TTAdSdk.isSdkReady() && SPUtils.getInstance(app).getExamIntervalAdShow());
        } finally {
            TestSupport.restoreData("ads.json", saved);
        }
        exam("k1");
        // About two seconds into the exam an interstitial dialog opens over it.
        TestSupport.waitFor("interstitial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private DriveTestsActivity exam(String type) {
        // Opens an exam of the given type with fixed arguments; the questions are read from the
        // stub server's data for that type.
        DriveTestsActivity.start(app, type, "2", 3, 0);
        return follow(DriveTestsActivity.class);
    }

    private TestsResultActivity result(int score) {
        // Opens a result screen for the given score, with zero for both other counts.
        TestsResultActivity.start(app, score, 0, 0, "k1", "2");
        return follow(TestsResultActivity.class);
    }

    /**
     * Polls the intents started on the application until one names the wanted class; any earlier
     * intents for other classes are taken off the queue and dropped.
     */
    private <T extends Activity> T follow(Class<T> next) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(next.getSimpleName(), () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && next.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        // Building from the started intent passes its extras to the new activity; setup() takes it
        // up to resumed.
        ActivityController<T> c = Robolectric.buildActivity(next, started[0]).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
