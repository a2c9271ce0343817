/*
 * Shows a fragment with two layouts, ll_km1 and ll_km4, whose taps open SubjectActivity with "k1"
 * or "k4" and the same second argument "1".
 */
package com.dorlaro.szbjiaokao.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.base.TitleBarFragment;
import com.dorlaro.szbjiaokao.ui.activity.SubjectActivity;

public class PrepareExamFragment  extends TitleBarFragment<MActivity> {

    @BindView(R.id.ll_km1)
    LinearLayout ll_km1;
    @BindView(R.id.ll_km4)
    LinearLayout ll_km4;

    public static PrepareExamFragment newInstance() {
        return new PrepareExamFragment();
    }

    @Override
    protected void initData() {
        // Registers this fragment as click listener for both bound layouts; onClick picks the
        // branch by comparing view references, so a view added here also needs a branch there.
        setOnClickListener(ll_km4,ll_km1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prepare_exam;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == ll_km1) {
            SubjectActivity.start(getContext(),"k1","1");
        } else if(v==ll_km4) {
            SubjectActivity.start(getContext(),"k4","1");
        }

    }
}
