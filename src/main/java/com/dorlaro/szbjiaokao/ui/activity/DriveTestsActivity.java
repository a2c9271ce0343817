/*
 * Runs a timed mock exam. initData reads the extras, sets the clock and requests the whole exam as
 * one page from HttpUtils. The reply arrives as a SubjectListEvent on the main thread, which fills
 * list, sizes answers to match and starts the countdown. Choices are kept in answers by question
 * index, not on the entities, and options are drawn through PractiseActivity's shared helpers with
 * no right or wrong shown. handIn grades the exam, stores an ExamsEntity and opens the result
 * screen, from the submit button or when the clock runs out. A separate Timer can post
 * ExamIntervalAdEvent to show an ad through AdChaPingUtils.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.db.DbHelper;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.entity.ExamsEntity;
import com.dorlaro.szbjiaokao.entity.SubjectEntity;
import com.dorlaro.szbjiaokao.event.SubjectListEvent;
import com.dorlaro.szbjiaokao.leon.ad.AdChaPingUtils;
import com.dorlaro.szbjiaokao.leon.event.ExamIntervalAdEvent;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mock exam: "k1" has 100 questions in 45 minutes, other types 50 in 30. Every question is worth
 * the same, score = round(right * 100 / questions); 90 or more passes. Time running out hands in.
 */
public class DriveTestsActivity extends MActivity {

    TextView tv_time, tv_index, tv_question, tv_prev, tv_next, tv_submit;
    TextView[] tv_options;

    /**
     * Both are passed unchanged to the question request, stored on the exam record and forwarded
     * to the result screen.
     */
    String examinationType, questType;
    /** mode 3 is the mock exam; position is the question shown first (0-based). */
    int mode, position;
    /**
     * Filled once from the first non-empty SubjectListEvent; while it is empty, onClick ignores
     * every tap.
     */
    private final List<SubjectEntity> list = new ArrayList<>();
    /**
     * answers[i] holds the letter chosen for list.get(i), or null while unanswered; it is created
     * with the same length as list.
     */
    private String[] answers;
    /**
     * Set when the first question appears, so the stored time used does not include the loading
     * wait.
     */
    private long startTime;
    /**
     * Seconds left on the clock, lowered by one on each tick.
     */
    private int remainTime;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a context that is not an
     * Activity, such as the application context.
     */
    public static void start(Context context, String examinationType, String questType, int mode, int position) {
        Intent intent = new Intent(context, DriveTestsActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        intent.putExtra("mode", mode);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_tests;
    }

    @Override
    protected void initData() {
        examinationType = getIntent().getStringExtra("examinationType");
        questType = getIntent().getStringExtra("questType");
        mode = getIntent().getIntExtra("mode", 3);
        position = getIntent().getIntExtra("position", 0);

        tv_time = findViewById(R.id.tv_time);
        tv_index = findViewById(R.id.tv_index);
        tv_question = findViewById(R.id.tv_question);
        tv_prev = findViewById(R.id.tv_prev);
        tv_next = findViewById(R.id.tv_next);
        tv_submit = findViewById(R.id.tv_submit);
        // The order is A to D, so view i matches LETTERS.charAt(i) in both the click handler and
        // the highlight.
        tv_options = new TextView[]{findViewById(R.id.tv_a), findViewById(R.id.tv_b), findViewById(R.id.tv_c), findViewById(R.id.tv_d)};
        setOnClickListener(tv_options);
        setOnClickListener(tv_prev, tv_next, tv_submit);

        boolean k1 = "k1".equals(examinationType);
        // For "k1" this gives 2700 seconds and asks for page 1 with 100 questions; any other type,
        // including null, gets 1800 seconds and 50.
        remainTime = (k1 ? 45 : 30) * 60;
        HttpUtils.getInstance().subjectList(examinationType, questType, 1, k1 ? 100 : 50);

        if (SPUtils.getInstance(this).getExamIntervalAdShow()) {
            initExamIntervalTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subjectListEvent(SubjectListEvent event) {
        // Only the first non-empty list is taken, which keeps answers aligned index by index with
        // list.
        if (!list.isEmpty()) {
            return;
        }
        if (event.getList().isEmpty()) {
            tv_question.setText("暂无题目");
            return;
        }
        list.addAll(event.getList());
        answers = new String[list.size()];
        // A start position beyond the loaded questions falls back to the first one.
        if (position >= list.size()) {
            position = 0;
        }
        showQuestion();
        startTime = System.currentTimeMillis();
        // Running tick directly shows the full time at once; from then on it reposts itself every
        // second.
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tv_time.setText(String.format(Locale.getDefault(), "%02d:%02d", remainTime / 60, remainTime % 60));
            // The check uses the value before the decrement, so the tick that displays 00:00 hands
            // in; a 2700-second exam therefore gets 2701 ticks.
            if (remainTime-- <= 0) {
                handIn();
            } else {
                postDelayed(this, 1000L);
            }
        }
    };

    private void showQuestion() {
        SubjectEntity subject = list.get(position);
        tv_index.setText((position + 1) + "/" + list.size());
        tv_question.setText((position + 1) + ". " + subject.getQuestion());
        // showOptions resets every option to the default text colour, which clears the previous
        // highlight before the current choice is marked.
        PractiseActivity.showOptions(tv_options, subject);
        if (answers[position] != null) {
            // The chosen letter maps back to its view, e.g. "C" to index 2, and is marked blue.
            tv_options[PractiseActivity.LETTERS.indexOf(answers[position])].setTextColor(0xFF3D7EFF);
        }
    }

    @Override
    public void onClick(View view) {
        if (list.isEmpty()) {
            return;
        }
        if (view == tv_prev) {
            if (position > 0) {
                position--;
                showQuestion();
            }
        } else if (view == tv_next) {
            if (position + 1 < list.size()) {
                position++;
                showQuestion();
            } else {
                // Next on the final question only shows a toast; handing in takes the submit
                // button or the clock.
                toast("已经是最后一题了");
            }
        } else if (view == tv_submit) {
            handIn();
        } else {
            for (int i = 0; i < tv_options.length; i++) {
                // A choice can be changed any number of times; it overwrites the stored letter and
                // redraws to move the highlight.
                if (view == tv_options[i]) {
                    answers[position] = String.valueOf(PractiseActivity.LETTERS.charAt(i));
                    showQuestion();
                }
            }
        }
    }

    private void handIn() {
        int right = 0, wrong = 0, notAnswer = 0;
        // Each question lands in exactly one of the three counts, so right + wrong + notAnswer
        // equals list.size().
        for (int i = 0; i < list.size(); i++) {
            if (answers[i] == null) {
                notAnswer++;
            } else if (answers[i].equals(list.get(i).getAnswer())) {
                right++;
            } else {
                wrong++;
            }
        }
        // Float division then rounding: 45 right of 50 gives 90 and passes, 44 of 50 gives 88, and
        // 89 of 100 gives 89 and fails.
        int score = Math.round(right * 100f / list.size());
        ExamsEntity exams = new ExamsEntity();
        exams.setExaminationType(examinationType);
        exams.setScore(score);
        exams.setIsEligible(score >= 90);
        exams.setUseTime((System.currentTimeMillis() - startTime) / 1000);
        exams.setCreateTime(System.currentTimeMillis());
        DbHelper.getInstance().getExamsDbManager().insert(exams);
        Log.d("drive_tests", "score " + score + " , notAnswer " + notAnswer + " , wrong " + wrong);
        TestsResultActivity.start(getContext(), score, notAnswer, wrong, examinationType, questType);
        // finish closes the exam after the result screen is launched, so back from the result does
        // not return to it.
        finish();
    }

    private TimerTask task;
    private Timer timer;
    private int taskCount;
    /**
     * TASK_MAX is the ad interval in seconds read from SPUtils, and taskCount the seconds left
     * until the next ad.
     */
    private int TASK_MAX;

    /** The exam interval ad, counted down as in ResourcesActivity. */
    private void initExamIntervalTask() {
        TASK_MAX = SPUtils.getInstance(this).getExamIntervalAdTime();
        Log.e("exam_interval", "TASK_MAX " + TASK_MAX);
        taskCount = TASK_MAX;
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                try {
                    // The task first runs at once, so with TASK_MAX 60 the count reaches 0 on the
                    // 60th run, 59 seconds in, and then every 60 seconds; a TASK_MAX of 0 or less
                    // goes negative and never posts.
                    taskCount--;
                    if (taskCount == 0) {
                        taskCount = TASK_MAX;
                        // This runs on the Timer thread; the MAIN thread mode on the subscriber
                        // moves the ad call onto the main thread.
                        EventBus.getDefault().post(new ExamIntervalAdEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void examIntervalAdEvent(ExamIntervalAdEvent event) {
        AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getExamIntervalAdId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
