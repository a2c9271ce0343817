/*
 * Shows the outcome of one finished mock exam. The score, unanswered count, wrong count and the
 * two type strings come in as intent extras. initData picks a pass or fail colour scheme and
 * message from the score, then fills the number texts and the circular progress bar. The start
 * button begins a fresh exam with the same type strings and closes this screen.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.widget.CircularProgressBar;

public class TestsResultActivity extends MActivity {

    @BindView(R.id.cp_bar)
    CircularProgressBar cp_bar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_not_answer)
    TextView tv_not_answer;
    @BindView(R.id.tv_wrong)
    TextView tv_wrong;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_go_start)
    TextView tv_go_start;
    @BindView(R.id.rl_bg)
    RelativeLayout rl_bg;
    @BindView(R.id.ll_center)
    LinearLayout ll_center;

    String examinationType;
    String questType;

    /**
     * Copied from the extras in initData; any missing extra leaves 0.
     */
    private int scoreNum;
    private int notAnswerNum;
    private int wrongNum;

    public static void start(Context context, int scoreNum, int notAnswerNum, int wrongNum, String type, String questType) {
        Intent intent = new Intent(context, TestsResultActivity.class);
        intent.putExtra("scoreNum", scoreNum);
        intent.putExtra("notAnswerNum", notAnswerNum);
        intent.putExtra("wrongNum", wrongNum);
        intent.putExtra("examinationType", type);
        intent.putExtra("questType", questType);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tests_result;
    }

    @Override
    protected void initData() {

        getStatusBarConfig().statusBarDarkFont(false).init();

        examinationType = getIntent().getStringExtra("examinationType");
        questType = getIntent().getStringExtra("questType");

        scoreNum = getIntent().getIntExtra("scoreNum", 0);
        notAnswerNum = getIntent().getIntExtra("notAnswerNum", 0);
        wrongNum = getIntent().getIntExtra("wrongNum", 0);

        setOnClickListener(tv_go_start);

        // 90 is the pass mark: a score of 90 takes the first branch and 89 the second, and a
        // missing score of 0 also falls to the fail branch. Background, tip text, score colour,
        // centre panel and button drawable switch together so the screen keeps a single scheme.
        if (scoreNum >= 90) {
            rl_bg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.C5FCEAD));
            tv_tips.setText("恭喜您，成绩合格！");
            tv_progress.setTextColor(ContextCompat.getColor(getContext(), R.color.C5FCEAD));
            ll_center.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.C155FCEAD));
            tv_go_start.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_in_5fcead_radius_30));
        } else {
            rl_bg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFC8241));
            tv_tips.setText("很遗憾，成绩不合格");
            tv_progress.setTextColor(ContextCompat.getColor(getContext(), R.color.CFC8241));
            ll_center.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.C26FC8241));
            tv_go_start.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_in_fc8241_radius_30));
        }

        tv_progress.setText(scoreNum + "");
        tv_not_answer.setText(notAnswerNum + "");
        tv_wrong.setText(wrongNum + "");
        // The raw score is handed to the bar as its progress value.
        cp_bar.setProgress(scoreNum);

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tv_go_start) {
            DriveTestsActivity.start(getContext(), examinationType, questType, 3, 0);
            // Finishing after launching the new exam means pressing back from it skips this now
            // stale result.
            finish();
        }
    }

}
