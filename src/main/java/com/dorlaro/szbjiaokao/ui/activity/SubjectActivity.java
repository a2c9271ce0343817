/*
 * Shows the entry screen for one exam type, with links to sequential practice and to a mock test.
 * It also shows a progress count and a pass rate. The pass rate is computed in onResume from
 * locally stored records: getExamsType and getExams filter stored exam results and give the pass
 * rate. getSubject counts stored subject rows, and getTotal asks the server for the total question
 * count, then fills in the "done/total" text. An optional ad goes into ad_layout, and it is hidden
 * for members or users who have commented.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.db.DbHelper;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.api.JkApi;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.entity.ExamsEntity;
import com.dorlaro.szbjiaokao.entity.SubjectEntity;
import com.dorlaro.szbjiaokao.helper.DoubleUtils;
import com.dorlaro.szbjiaokao.helper.HttpCallback;
import com.dorlaro.szbjiaokao.leon.ad.AdXinXiLiuUtils;
import com.dorlaro.szbjiaokao.leon.utils.GsonUtil;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.widget.titlbar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectActivity extends MActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.rl_sxlx)
    RelativeLayout rl_sxlx;
    @BindView(R.id.rl_mlks)
    RelativeLayout rl_mlks;
    @BindView(R.id.tv_sxlx)
    TextView tv_sxlx;
    @BindView(R.id.tv_mlks)
    TextView tv_mlks;
    @BindView(R.id.ad_layout)
    FrameLayout ad_layout;
    /**
     * totalNum stays null until the getTotal response arrives and is then passed on to
     * PractiseActivity.
     */
    String examinationType, questType, totalNum;

    public static void start(Context context, String examinationType, String questType) {
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        examinationType = getIntent().getStringExtra("examinationType");
        questType = getIntent().getStringExtra("questType");
        // Any examinationType other than "k1", including null, gets the second title.
        titlebar.setTitle("k1".equals(examinationType)?"科目一":"科目四");

        setOnClickListener(rl_sxlx, rl_mlks);

        // 信息流广告
        if (SPUtils.getInstance(this).getBannerAdShow()){
            AdXinXiLiuUtils.getInstance().showAd(this, SPUtils.getInstance(this).getBannerAdId(), ad_layout);
        }
    }

    /**
     * Sequential practice is started with questType "1" and the mock test with "2", whatever
     * questType this screen was opened with.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == rl_sxlx) {
            PractiseActivity.start(getContext(), examinationType, "1", totalNum);
        } else if (view == rl_mlks) {
            TestsActivity.start(getContext(), examinationType, "2");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A member or a user who has commented sees no banner.
        if (SPUtils.getInstance(this).getVip()||SPUtils.getInstance(this).getMarketCommented()){
            ad_layout.setVisibility(View.GONE);
        }

        List<ExamsEntity> examsEntities = getExamsType();
        List<SubjectEntity> subjects = getSubject();
        List<ExamsEntity> exams = getExams(examsEntities, true, examinationType);
        // With no stored exams of this type, the text is left as it is, which also avoids dividing
        // by zero. Example: 3 passed out of 8 gives 3/8 = 0.375 at scale 4, then 37.5 at scale 2,
        // shown as "通过率37.5%".
        if (!examsEntities.isEmpty()) {
            double passRatio = DoubleUtils.divide(exams.size(), examsEntities.size(), 4);
            double passPercent = DoubleUtils.mul(passRatio, 100.0, 2);
            tv_mlks.setText("通过率" + passPercent + "%");
        }
        // The local count is captured now and joined with the server total when the response
        // arrives.
        getTotal(subjects.size());
    }

    /**
     * Posts examinationType and questType and expects data to hold the total count. On code 0 the
     * text reads num + "/" + total; for example, 12 stored rows and a total of 1300 show
     * "12/1300".
     */
    private void getTotal(int num) {
        Map<String, Object> map = new HashMap<>();
        map.put("examinationType", examinationType);
        map.put("questType", questType);
        Log.d("subject_aty", "examinationType " + examinationType + " , questType " + questType);
        EasyHttp.post(this)
                .api(JkApi.getTotal)
                .json(map)
                .request(new HttpCallback<Object>(new OnHttpListener() {

                    @Override
                    public void onSucceed(Object result) {
                        Log.d("subject_aty", GsonUtil.objectToString(result));
                        Logger.d(result.toString());
                        JSONObject jsonObject = JSON.parseObject(result.toString());
                        int code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            totalNum = jsonObject.getString("data");
                            tv_sxlx.setText(num + "/" + totalNum);
                        } else {
                            // A non-zero code is only logged, so tv_sxlx keeps its previous text.
                            Logger.d(msg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                }));
    }

    /**
     * Loads every stored subject row and keeps those whose type equals this screen's
     * examinationType.
     */
    private List<SubjectEntity> getSubject() {
        List<SubjectEntity> subjectEntities = DbHelper.getInstance().getSubjectDbManager().loadAll();
        List<SubjectEntity> subjects = new ArrayList<>();
        if (!subjectEntities.isEmpty()) {
            for (int i = 0; i < subjectEntities.size(); i++) {
                SubjectEntity subjectEntity = subjectEntities.get(i);
                if (subjectEntity.getExaminationType().equals(examinationType)) {
                    subjects.add(subjectEntity);
                }
            }
        }
        return subjects;
    }

    /**
     * Calling equals on examinationType means rows with a null type are skipped rather than
     * compared.
     */
    private List<ExamsEntity> getExamsType() {
        List<ExamsEntity> examsEntities = new ArrayList<>();
        List<ExamsEntity> allEntity = DbHelper.getInstance().getExamsDbManager().loadAll();
        if (!allEntity.isEmpty()) {
            for (int i = 0; i < allEntity.size(); i++) {
                ExamsEntity examsEntity = allEntity.get(i);
                if (examinationType.equals(examsEntity.getExaminationType())) {
                    examsEntities.add(examsEntity);
                }
            }
        }
        return examsEntities;
    }

    /**
     * Keeps records whose isEligible flag equals passing and whose type matches. In onResume the
     * input is already filtered by type, so only the passing check narrows it there.
     */
    private List<ExamsEntity> getExams(List<ExamsEntity> examsEntities, boolean passing, String examinationType) {
        List<ExamsEntity> exams = new ArrayList<>();
        if (!examsEntities.isEmpty()) {
            for (int i = 0; i < examsEntities.size(); i++) {
                ExamsEntity examsEntity = examsEntities.get(i);
                if (passing == examsEntity.getIsEligible() && examinationType.equals(examsEntity.getExaminationType())) {
                    exams.add(examsEntity);
                }
            }
        }
        return exams;
    }

}
