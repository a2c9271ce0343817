/*
 * Shows a summary of past mock exams for one examination type and lets the user start a new one.
 * The examination type and question type arrive as intent extras that initData reads. Each
 * onResume reloads all exam records from the database and keeps those of that type. It then splits
 * out the passed ones and fills the count, tips, average score and pass-rate texts and the list
 * adapter. Tapping the start button passes the same two strings on to DriveTestsActivity.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.base.widget.WrapRecyclerView;
import com.db.DbHelper;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.entity.ExamsEntity;
import com.dorlaro.szbjiaokao.helper.DoubleUtils;
import com.dorlaro.szbjiaokao.ui.adapter.TestsAdapter;
import com.dorlaro.szbjiaokao.widget.CircularProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TestsActivity extends MActivity {

    @BindView(R.id.cp_bar)
    CircularProgressBar cp_bar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_eligible)
    TextView tv_eligible;
    @BindView(R.id.tv_go_start)
    TextView tv_go_start;
    @BindView(R.id.rv_item)
    WrapRecyclerView rv_item;

    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;

    TestsAdapter adapter;
    String examinationType;
    String questType;

    /**
     * A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added; without it
     * startActivity from such a context throws.
     */
    public static void start(Context context, String type, String questType) {
        Intent intent = new Intent(context, TestsActivity.class);
        intent.putExtra("examinationType", type);
        intent.putExtra("questType", questType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tests;
    }

    @Override
    protected void initData() {
        setOnClickListener(tv_go_start);
        getStatusBarConfig().statusBarDarkFont(false).init();

        // Read once here; either field stays null if the caller left that extra out.
        examinationType = getIntent().getStringExtra("examinationType");
        questType = getIntent().getStringExtra("questType");

        adapter = new TestsAdapter(getContext());
        rv_item.setAdapter(adapter);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tv_go_start) {
            DriveTestsActivity.start(getContext(), examinationType, questType, 3, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        List<ExamsEntity> records = getExamsType(examinationType);
        List<ExamsEntity> passedRecords = getExams(records, true, examinationType);
        tv_eligible.setText(passedRecords.size() + "/" + records.size());

        tv_tips.setText("近" + records.size() + "次模考，合格" + passedRecords.size() + "次");
        // With no records, the score and pass-rate texts keep their previous content and no
        // division by a zero count is attempted.
        if (!records.isEmpty()) {
            double score = DoubleUtils.divide(getTotalScore(records), records.size(), 2);
            tv_score.setText(score + "");
            // For example, 2 of 3 passed gives a ratio near 0.6667 and about 66.67 after
            // multiplying by 100. The "#.##" pattern drops trailing zeros, so 3 of 3 shows as
            // "100".
            double passRate = DoubleUtils.mul(DoubleUtils.divide(passedRecords.size(), records.size(), 4), 100d, 2);
            DecimalFormat df = new DecimalFormat("#.##");
            tv_progress.setText(df.format(passRate) + "");
        }
        adapter.setData(records);
    }

    /**
     * Loads every row and filters in memory. Because equals is called on type, it must be non-null
     * whenever the table has rows.
     */
    private List<ExamsEntity> getExamsType(String type) {
        List<ExamsEntity> result = new ArrayList<>();
        List<ExamsEntity> allRecords = DbHelper.getInstance().getExamsDbManager().loadAll();
        if (!allRecords.isEmpty()) {
            for (int i = 0; i < allRecords.size(); i++) {
                ExamsEntity entity = allRecords.get(i);
                if (type.equals(entity.getExaminationType())) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    /**
     * Keeps records whose eligibility flag equals isEligible and whose examination type equals
     * type; an empty input gives an empty list.
     */
    private List<ExamsEntity> getExams(List<ExamsEntity> records, boolean isEligible, String type) {
        List<ExamsEntity> result = new ArrayList<>();
        if (!records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                ExamsEntity entity = records.get(i);
                if (isEligible == entity.getIsEligible() && type.equals(entity.getExaminationType())) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    /**
     * Adds up the scores, so 90, 80 and 100 give 270, which onResume divides by the 3 records for
     * an average of 90.
     */
    private long getTotalScore(List<ExamsEntity> records) {
        if (records.isEmpty()) {
            return 0L;
        }
        int score = 0;
        for (int i = 0; i < records.size(); i++) {
            score += records.get(i).getScore();
        }
        return score;
    }

}
