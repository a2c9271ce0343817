/*
 * Shows a fragment of ten image views in five pairs, each pair a base view and an "_f" view, and
 * opens ResourcesActivity for the one tapped. The base view passes "k1" and the "_f" view passes
 * "k4", while both views of a pair pass the same second code, for example "3" for iv_yctj and
 * iv_yctj_f.
 */
package com.dorlaro.szbjiaokao.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.base.TitleBarFragment;
import com.dorlaro.szbjiaokao.ui.activity.ResourcesActivity;

public class ResourceFragment  extends TitleBarFragment<MActivity> {

    @BindView(R.id.iv_jx500t)
    ImageView iv_jx500t;
    @BindView(R.id.iv_jx500t_f)
    ImageView iv_jx500t_f;

    @BindView(R.id.iv_yctj)
    ImageView iv_yctj;
    @BindView(R.id.iv_yctj_f)
    ImageView iv_yctj_f;

    @BindView(R.id.iv_ywsxzx)
    ImageView iv_ywsxzx;
    @BindView(R.id.iv_ywsxzx_f)
    ImageView iv_ywsxzx_f;

    @BindView(R.id.iv_xgjq)
    ImageView iv_xgjq;
    @BindView(R.id.iv_xgjq_f)
    ImageView iv_xgjq_f;

    @BindView(R.id.iv_sjjq)
    ImageView iv_sjjq;
    @BindView(R.id.iv_sjjq_f)
    ImageView iv_sjjq_f;

    public static ResourceFragment newInstance() {
        return new ResourceFragment();
    }

    @Override
    protected void initData() {
        // All ten views get this fragment as listener; the order of this list does not matter,
        // since onClick matches views by reference, not by position.
        setOnClickListener(iv_jx500t,iv_jx500t_f,iv_yctj,iv_yctj_f,iv_ywsxzx,iv_ywsxzx_f,iv_xgjq,iv_xgjq_f,iv_sjjq_f,iv_sjjq);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resource;
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        // Branches test identity with ==, so a view that reaches here but matches no branch starts
        // nothing.
        if(v==iv_jx500t){
            ResourcesActivity.start(getContext(),"k1","7");
        }else if(v==iv_jx500t_f){
            ResourcesActivity.start(getContext(),"k4","7");
        }else if(v==iv_yctj){
            ResourcesActivity.start(getContext(),"k1","3");
        }else if(v==iv_yctj_f){
            ResourcesActivity.start(getContext(),"k4","3");
        }else if(v==iv_xgjq) {
            ResourcesActivity.start(getContext(),"k1","4");
        } else if(v==iv_xgjq_f) {
            ResourcesActivity.start(getContext(),"k4","4");
        } else if(v==iv_sjjq) {
            ResourcesActivity.start(getContext(),"k1","5");
        } else if(v==iv_sjjq_f) {
            ResourcesActivity.start(getContext(),"k4","5");
        }else if(v==iv_ywsxzx) {
            ResourcesActivity.start(getContext(),"k1","6");
        } else if(v==iv_ywsxzx_f) {
            ResourcesActivity.start(getContext(),"k4","6");
        }
    }
}
