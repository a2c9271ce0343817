/*
 * Shows questions one at a time with instant feedback. loadPage raises the page counter and
 * requests PAGE_SIZE questions; each SubjectListEvent appends its questions to list and jumps to
 * the first new one, and the total it carries bounds the next button. Next moves through loaded
 * questions, asks for the following page at the end, or reports the last question. A chosen option
 * is written into the SubjectEntity as myAnswer, saved through DbHelper and coloured by
 * showAnswer. LETTERS, the colours and showOptions are package-visible and reused by
 * DriveTestsActivity, and the same optional ad countdown runs here too.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.db.DbHelper;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.entity.SubjectEntity;
import com.dorlaro.szbjiaokao.event.SubjectListEvent;
import com.dorlaro.szbjiaokao.leon.ad.AdChaPingUtils;
import com.dorlaro.szbjiaokao.leon.event.ExamIntervalAdEvent;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sequential practice for one examinationType: questions come page by page from getQList, each
 * answer shows right or wrong at once and is stored once per question.
 */
public class PractiseActivity extends MActivity {
    /**
     * Position i in LETTERS is option view i; indexOf turns a stored answer letter back into its
     * view index.
     */
    static final String LETTERS = "ABCD";
    static final int COLOR_TEXT = 0xFF101010;
    static final int COLOR_RIGHT = 0xFF5FCEAD;
    static final int COLOR_WRONG = 0xFFFC8241;
    private static final int PAGE_SIZE = 50;

    TextView tv_index, tv_question, tv_result, tv_next;
    TextView[] tv_options;

    String examinationType, questType, totalNum;
    private final List<SubjectEntity> list = new ArrayList<>();
    /**
     * page is the last page requested and starts at 0, so the first loadPage asks for page 1;
     * position indexes list; total is the count reported in the event until an empty page replaces
     * it with list.size().
     */
    private int page, position, total;
    /**
     * True while a request is out, so repeated taps on next do not ask for the same page twice.
     */
    private boolean loading;

    public static void start(Context context, String examinationType, String questType, String totalNum) {
        Intent intent = new Intent(context, PractiseActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        intent.putExtra("totalNum", totalNum);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practise;
    }

    @Override
    protected void initData() {
        examinationType = getIntent().getStringExtra("examinationType");
        questType = getIntent().getStringExtra("questType");
        totalNum = getIntent().getStringExtra("totalNum");

        tv_index = findViewById(R.id.tv_index);
        tv_question = findViewById(R.id.tv_question);
        tv_result = findViewById(R.id.tv_result);
        tv_next = findViewById(R.id.tv_next);
        tv_options = new TextView[]{findViewById(R.id.tv_a), findViewById(R.id.tv_b), findViewById(R.id.tv_c), findViewById(R.id.tv_d)};
        setOnClickListener(tv_options);
        setOnClickListener(tv_next);
        // totalNum only fills the counter until the first page arrives and total takes over.
        if (totalNum != null) {
            tv_index.setText("0/" + totalNum);
        }

        loadPage();

        if (SPUtils.getInstance(this).getExamIntervalAdShow()) {
            initExamIntervalTask();
        }
    }

    private void loadPage() {
        loading = true;
        page++;
        HttpUtils.getInstance().subjectList(examinationType, questType, page, PAGE_SIZE);
    }

    /**
     * A new page shows its first question: on the first page that is question 1, later pages are
     * only asked for when "next" is pressed on the last loaded question. An empty page ends the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subjectListEvent(SubjectListEvent event) {
        loading = false;
        // total is taken from every event, so the latest reply decides how far next may go.
        total = event.getTotal();
        if (event.getList().isEmpty()) {
            // An empty page means no more questions: total shrinks to what is loaded, and next
            // then reports the last question instead of requesting again.
            total = list.size();
            if (list.isEmpty()) {
                tv_question.setText("暂无题目");
            }
            return;
        }
        // The old size is the index of the first new question: with 50 loaded, page 2 opens on
        // question 51 as "51/total".
        position = list.size();
        list.addAll(event.getList());
        showQuestion();
    }

    private void showQuestion() {
        SubjectEntity subject = list.get(position);
        tv_index.setText((position + 1) + "/" + total);
        tv_question.setText((position + 1) + ". " + subject.getQuestion());
        showOptions(tv_options, subject);
        tv_result.setVisibility(View.GONE);
        // A question whose myAnswer is already set shows its feedback again when revisited.
        if (subject.getMyAnswer() != null) {
            showAnswer(subject);
        }
    }

    /** Fills A to D; empty options (C and D of a true/false question) are hidden. */
    static void showOptions(TextView[] views, SubjectEntity subject) {
        // options must have at least one entry per view, matched by index.
        String[] options = subject.options();
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(TextUtils.isEmpty(options[i]) ? View.GONE : View.VISIBLE);
            views[i].setText(LETTERS.charAt(i) + ". " + options[i]);
            // The views are reused from question to question, so the colour from the previous
            // answer is reset here.
            views[i].setTextColor(COLOR_TEXT);
        }
    }

    private void showAnswer(SubjectEntity subject) {
        // Both answers must be single letters from LETTERS; indexOf returns -1 for anything else
        // and the array access then throws.
        boolean right = subject.getAnswer().equals(subject.getMyAnswer());
        tv_options[LETTERS.indexOf(subject.getAnswer())].setTextColor(COLOR_RIGHT);
        if (!right) {
            tv_options[LETTERS.indexOf(subject.getMyAnswer())].setTextColor(COLOR_WRONG);
        }
        // Example: answer B, chosen A: A turns orange, B green, and the text names B as the right
        // answer, followed by the explanation when there is one.
        String text = right ? "回答正确" : "回答错误，正确答案：" + subject.getAnswer();
        if (!TextUtils.isEmpty(subject.getExplanation())) {
            text += "\n\n解析：" + subject.getExplanation();
        }
        tv_result.setText(text);
        tv_result.setTextColor(right ? COLOR_RIGHT : COLOR_WRONG);
        tv_result.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (list.isEmpty()) {
            return;
        }
        if (view == tv_next) {
            if (position + 1 < list.size()) {
                position++;
                showQuestion();
            } else if (list.size() < total) {
                // While a page is loading, further taps on next do nothing; the new page shows
                // itself when it arrives.
                if (!loading) {
                    loadPage();
                }
            } else {
                toast("已经是最后一题了");
            }
            return;
        }
        SubjectEntity subject = list.get(position);
        // An answered question ignores further option taps, so each question is scored and saved
        // only once.
        if (subject.getMyAnswer() != null) {
            return;
        }
        for (int i = 0; i < tv_options.length; i++) {
            if (view == tv_options[i]) {
                subject.setMyAnswer(String.valueOf(LETTERS.charAt(i)));
                // The entity is saved right after myAnswer is set, so each choice is stored as it
                // is made.
                DbHelper.getInstance().getSubjectDbManager().save(subject);
                showAnswer(subject);
            }
        }
    }

    private TimerTask task;
    private Timer timer;
    private int taskCount;
    private int TASK_MAX;

    /**
     * Same countdown as ResourcesActivity's PDF interval ad: one tick a second on the Timer
     * thread, ExamIntervalAdEvent each time the count reaches zero.
     */
    private void initExamIntervalTask() {
        TASK_MAX = SPUtils.getInstance(this).getExamIntervalAdTime();
        Log.e("exam_interval", "TASK_MAX " + TASK_MAX);
        taskCount = TASK_MAX;
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                try {
                    taskCount--;
                    if (taskCount == 0) {
                        taskCount = TASK_MAX;
                        // Posted from the Timer thread; the MAIN thread mode on
                        // examIntervalAdEvent delivers it on the main thread.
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
        // Cancelling stops the once-a-second task, so no ad events follow the activity's
        // destruction.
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
